/*
 * Walks the personal data screen as a user would under Robolectric: each row of its list opens a
 * dialog or a picker screen. Each accepted edit is sent to the stub service and then shown back in
 * the row. Tests log in and open the screen with open, tap rows with tap and read row values with
 * row. They choose province and city entries with pick and search, and hand back gallery and crop
 * results with answer. Afterwards the stub's stored profile JSON is read under the keys nim, gnd,
 * bid, job and loc to check what reached the service.
 */
package com.obtatec.account.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obtatec.account.sdk.core.activity.SDKPersonalDataActivity;
import com.obtatec.account.sdk.core.area.SDKCityActivity;
import com.obtatec.account.sdk.core.area.SDKProviceActivity;
import com.obtatec.account.sdk.core.utils.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
    /**
     * Set at the start of each test; the helpers open, pick, answer and search read it.
     */
    private Host host;
    /**
     * The stub user id of the account the test logs in as.
     */
    private String u;

    /** Logs in as tn and opens the personal data screen as a host app does: an explicit intent. */
    private SDKPersonalDataActivity open(String tn) {
        // Each test adds its account with the password pw- plus its number, so open can log in
        // knowing only the number.
        host.login(tn, "pw-" + tn);
        host.activity.startActivityForResult(new Intent(host.activity, SDKPersonalDataActivity.class), 1);
        return host.top(SDKPersonalDataActivity.class);
    }

    /** A tap on row i of a screen's list, a second after the previous tap (closer ones are dropped). */
    private static void tap(Activity screen, String listId, int i) {
        // Advancing the main looper by a second runs pending work and gets past the screen's drop
        // of taps that come too close together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = screen.findViewById(ResourceUtil.getId(listId));
        // Builds the row's view from the adapter so performItemClick gets a real child; the
        // position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static Object row(Activity screen, int i) {
        // Reads row i's value straight from the adapter: a String for text rows, and a Bitmap for
        // the portrait once it has loaded.
        return ((ListView) screen.findViewById(ResourceUtil.getId("lv"))).getAdapter().getItem(i);
    }

    /** Waits for the picker screen's list and taps the entry named name. */
    private <T extends Activity> T pick(Class<T> type, String name) {
        T screen = host.top(type);
        ListView list = screen.findViewById(ResourceUtil.getId("mts_service_outlets_city_layout_list"));
        // The picker fills its list later, so this waits for at least one entry before searching
        // it.
        host.await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; ; i++) {
            // Each entry is a map whose hanzi value is the name shown, and the first match is
            // tapped.
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("hanzi"))) {
                tap(screen, "mts_service_outlets_city_layout_list", i);
                return screen;
            }
        }
    }

    /** The picture the host's gallery or crop app hands back for the intent the screen started. */
    private void answer(Activity screen, Intent result) {
        // Waits until the screen has started an activity for a result; the first request in
        // host.unanswered is removed and answered.
        host.await(() -> !host.unanswered.isEmpty());
        shadowOf(screen).receiveResult(host.unanswered.remove(0), Activity.RESULT_OK, result);
    }

    @Test
    public void personalDataScreenSavesEachEditAndThePortraitThenLogsOut() throws Exception {
        host = new Host();
        u = Host.STUB.addAccount("13815000031", "pw-13815000031");
        SDKPersonalDataActivity screen = open("13815000031");

        // Row 1 is the nickname, and its dialog holds an EditText with the id et.
        tap(screen, "lv", 1);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
                .findViewById(ResourceUtil.getId("et"))).setText(" Anna ");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The padding spaces are trimmed before the name is saved and shown.
        host.await(() -> "Anna".equals(row(screen, 1)));
        tap(screen, "lv", 4);
        // Row 4 is gender; item 1 gives the female label, which is stored as gnd 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String female = screen.getString(ResourceUtil.getStringId("gn_account_female"));
        host.await(() -> female.equals(row(screen, 4)));
        ListView rows = screen.findViewById(ResourceUtil.getId("lv"));
        // The row's prompt view reads the gender title, so the row shows its label as well as its
        // value.
        TextView label = rows.getAdapter().getView(4, null, rows).findViewById(ResourceUtil.getId("prompt"));
        assertEquals(screen.getString(ResourceUtil.getStringId("gn_account_gender")), label.getText().toString());
        tap(screen, "lv", 3);
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(date).getView()).updateDate(1995, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.await(() -> "1995-03-07".equals(row(screen, 3)));
        tap(screen, "lv", 6);
        // Row 6 is the job, and item 1 is the office worker choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String job = screen.getString(ResourceUtil.getStringId("gn_account_office_worker"));
        host.await(() -> job.equals(row(screen, 6)));
        tap(screen, "lv", 5);
        // Row 5 opens the province picker; choosing a province opens the city picker, and the
        // chosen city comes back to the row.
        pick(SDKProviceActivity.class, "四川");
        pick(SDKCityActivity.class, "成都");
        host.await(() -> "成都".equals(row(screen, 5)));
        JSONObject md = new JSONObject(Host.STUB.profile(u));
        assertEquals("Anna", md.getString("nim"));
        assertEquals(2, md.getInt("gnd"));
        assertEquals("1995-03-07", md.getString("bid"));
        assertEquals(job, md.getString("job"));
        assertEquals("成都", md.getString("loc"));

        // Portrait: the device's gallery gives a picture, its crop app the cropped bitmap (cmd 67).
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        tap(screen, "lv", 0);
        // Item 0 of the portrait dialog picks a picture from the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The first answer is the gallery's content URI for the chosen picture.
        answer(screen, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The second answer is the crop app's result: a red 150 by 150 bitmap in the data extra.
        answer(screen, new Intent().putExtra("data", picture));
        // The dialog shown during the upload closes once the upload is done.
        host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(row(screen, 0) instanceof Bitmap);
        try (InputStream in = new URL(Host.STUB.url() + "/portrait/file/" + u).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            // The file the stub stores at /portrait/file/u decodes to red at its centre pixel (75,
            // 75), so the cropped picture reached the service.
            assertEquals(Color.RED, stored.getPixel(75, 75));
        }

        screen.findViewById(ResourceUtil.getId("logout")).performClick();
        // Logout closes the screen with RESULT_OK, leaving only the host's screen, and the SDK
        // reports no login.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        host.await(() -> host.screens().size() == 1);
        assertFalse(host.account().isAccountLogin());

        // Logged in again, the screen shows the portrait it gets from the service (cmd 68).
        SDKPersonalDataActivity again = open("13815000031");
        host.await(() -> row(again, 0) instanceof Bitmap);
        // The portrait read back is the red one uploaded earlier, and the saved nickname still
        // shows.
        assertEquals(Color.RED, ((Bitmap) row(again, 0)).getPixel(75, 75));
        assertEquals("Anna", row(again, 1));
    }

    @Test
    public void nicknameMustHoldTextWithoutEmoji() throws Exception {
        host = new Host();
        u = Host.STUB.addAccount("13815000032", "pw-13815000032");
        SDKPersonalDataActivity screen = open("13815000032");
        // Each case pairs a nickname with the string resource its toast must show: first blanks
        // only, then a name ending in an emoji written as a surrogate pair.
        String[][] cases = {{"   ", "gn_account_nickname_can_not_be_null"}, {"Anna\uD83D\uDE00", "gn_account_formate_error"}};
        for (String[] c : cases) {
            tap(screen, "lv", 1);
            ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
                    .findViewById(ResourceUtil.getId("et"))).setText(c[0]);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the dialog's handling, so the toast exists before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getString(ResourceUtil.getStringId(c[1])), ShadowToast.getTextOfLatestToast());
        }
        // Neither case is saved: the row keeps its not-filled text and the stub profile has no nim
        // key.
        assertEquals(screen.getString(ResourceUtil.getStringId("gn_account_not_filled")), row(screen, 1));
        assertFalse(new JSONObject(Host.STUB.profile(u)).has("nim"));
    }

    @Test
    public void areaPickerSearchHandsTheFoundCityToTheCaller() throws Exception {
        host = new Host();
        u = Host.STUB.addAccount("13815000033", "pw-13815000033");
        SDKPersonalDataActivity screen = open("13815000033");
        tap(screen, "lv", 5);
        SDKProviceActivity provinces = host.top(SDKProviceActivity.class);
        ListView list = provinces.findViewById(ResourceUtil.getId("mts_service_outlets_city_layout_list"));
        // Waits for the full province list of 7 entries before searching it.
        host.await(() -> list.getAdapter().getCount() == 7);
        // The query sz gives 2 entries. The one picked is a city shown with its province after a
        // dash, and choosing it ends the picking with only the city name.
        search(provinces, "sz", 2);
        pick(SDKProviceActivity.class, "苏州-江苏");
        host.await(() -> "苏州".equals(row(screen, 5)));
        assertEquals("苏州", new JSONObject(Host.STUB.profile(u)).getString("loc"));

        // The city screen's own search box finds cities of every province.
        host.top(SDKPersonalDataActivity.class);
        tap(screen, "lv", 5);
        pick(SDKProviceActivity.class, "河北");
        // Searching ls from the city screen of another province still finds the one entry 乐山-四川.
        search(host.top(SDKCityActivity.class), "ls", 1);
        pick(SDKCityActivity.class, "乐山-四川");
        host.await(() -> "乐山".equals(row(screen, 5)));
        assertEquals("乐山", new JSONObject(Host.STUB.profile(u)).getString("loc"));
        // After both searches, the personal data screen is on top again, open only once and not
        // finishing, so the pickers closed without leaving a second copy.
        List<Activity> open = host.screens();
        assertEquals(screen, open.get(open.size() - 1));
        assertEquals(1, open.stream().filter(a -> a instanceof SDKPersonalDataActivity).count());
        assertFalse(screen.isFinishing());
    }

    /** Types query into a picker screen's search box until its list shows count entries. */
    private void search(Activity picker, String query, int count) {
        ListView list = picker.findViewById(ResourceUtil.getId("mts_service_outlets_city_layout_list"));
        SearchView search = picker.findViewById(ResourceUtil.getId("mts_service_outlets_city_layout_city"));
        // A query typed before the screen has read every city finds nothing, so the user types again.
        host.await(() -> {
            search.setQuery(query, false);
            return list.getAdapter().getCount() == count;
        });
    }
}
