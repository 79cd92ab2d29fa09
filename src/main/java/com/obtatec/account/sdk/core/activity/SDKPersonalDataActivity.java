/*
 * Shows the signed-in account's profile as a list and lets the user edit the portrait, nickname,
 * birthday, gender, area and job. Every edit except the portrait writes into the shared Md, shows
 * the progress dialog and calls ProfileUtil.setProfile. On success it calls saveProfileRunnable
 * and refreshes the adapter row with the same index the click switch uses. Portrait results arrive
 * as handler messages 2022–2025. The profile is loaded from local storage and then from the
 * server, and the server fetch is skipped when the activity is rebuilt from saved state.
 */
package com.obtatec.account.sdk.core.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.Utils;
import com.obtatec.account.sdk.core.adapter.PersonalDataListviewAdapter;
import com.obtatec.account.sdk.core.area.CommonListener;
import com.obtatec.account.sdk.core.area.CommonUIManager;
import com.obtatec.account.sdk.core.inferface.BackOnClickListener;
import com.obtatec.account.sdk.core.manager.CommandManager;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.EmojiUtil;
import com.obtatec.account.sdk.core.utils.GetPhotoUtil;
import com.obtatec.account.sdk.core.utils.PortraitUtil;
import com.obtatec.account.sdk.core.utils.ProfileUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.TimeFilter;
import com.obtatec.account.sdk.core.utils.ToastEnumUtil;
import com.obtatec.account.sdk.core.view.GnAccountAlertDialog;
import com.obtatec.account.sdk.core.view.GnAccountDatePicker;
import com.obtatec.account.sdk.core.view.GnAccountDatePickerDialog;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetPortraitHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.UploadPortraitHttpParVo;
import com.obtatec.account.sdk.itf.listener.GnAccountListener;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.Md;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SDKPersonalDataActivity extends BaseActivity{
	protected static final String TAG = "PersonalDataActivity";

	private ListView mlistView;
	private PersonalDataListviewAdapter personalDataListviewAdapter;
	/**
	 * Profile being edited; replaced whole by each load in refreshAccountInfo, so later edits
	 * build on whichever load finished last.
	 */
	private Md md = new Md();
	/**
	 * Click throttle built with 700; a list click is dropped whenever checkActionTime returns
	 * false.
	 */
	private TimeFilter mFastClickFilter = new TimeFilter(700);
	/**
	 * Set when onCreate receives saved state, so refreshAccountInfo skips the server fetch on a
	 * rebuild.
	 */
	private boolean mServerFreshed = false;
	@Override
	protected boolean needSetStatusBar() {
		return true;
	}

	@Override
	public void onBack() {
		LogUtil.i(TAG, "onBack");
		this.finish();
	}

	//提示对话框
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mServerFreshed = true;
		}
		// Runs before super.onCreate, so the layout and adapter exist before the base class
		// continues; it also starts refreshAccountInfo.
		initeView();
		super.onCreate(savedInstanceState);
	    mProgressDialog = new ProgressDialog(this);
	    mProgressDialog.setMessage(getString(ResourceUtil.getStringId("gn_account_saving")));
	}
	
	@Override
	public void processAfterCreate() {
		mHandler = new PersonalDataActivityHandler();
		mActivityName = TAG;
		
	    // Result comes back to PersonalDataActivityHandler as 2024 (bundle with "path") or 2025.
	    CommandManager.getPortrait(mActivityName, new GetPortraitHttpParVo(mApp.getAppid()));
	    
		//初始化自定义ActionBar
		Utils.initCustomActionBar(getActionBar(),ResourceUtil.getStringId("gn_account_view_profile"),this,new BackOnClickListener() {
			@Override
			public void onClick() {
				onBack();
			}
		},true);
		//点击注销
		findViewById(ResourceUtil.getId("logout")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns RESULT_OK to the caller, the same result onResume sends when no account
				// is logged in.
				AccountUtil.logout();
				SDKPersonalDataActivity.this.setResult(RESULT_OK);
				finish();
				
			}
		});
	}
	
	public void initeView() {
		setContentView(ResourceUtil.getLayoutId("gn_account_sdk_personal_data_activity"));
		mlistView = (ListView) findViewById(ResourceUtil.getId("lv"));
		personalDataListviewAdapter = new PersonalDataListviewAdapter(SDKPersonalDataActivity.this);
		mlistView.setAdapter(personalDataListviewAdapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Two taps within the filter window open only one dialog.
				if(!mFastClickFilter.checkActionTime()){
					return;
				}
				if(!Utils.isNetworkConnected()){
					ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_network_dialog_content"));
					return;
				}
				// Positions match the adapter rows passed to updateContent: 0 portrait, 1
				// nickname, 2 account, 3 birthday, 4 gender, 5 area, 6 job; position 2 and any
				// other value do nothing.
				switch (position) {
				case 0://设置头像选项
					setPortrait();
					break;
				case 1://设置昵称
					setNickname();
					break;
				case 2://用户账号不可修改
					break;
				case 3://设置生日
					setBirthday();
					break;
				case 4://设置性别
					setGender();
					break;
				case 5://设置地区
					setArea();
					break;
				case 6://修改职业
					setJob();
					break;
				}
			}
		});
		refreshAccountInfo();
	}

	//点击修改头像执行的方法
	private void setPortrait() {
		// Built lazily; onGetPhotoActivityResult builds it the same way, so a picker result still
		// has a receiver in an instance where setPortrait never ran.
		if(mGetPhotoUtil == null){
			initGetPhotoUtil();
		}
		// Completion comes through the listener set in initGetPhotoUtil, which starts the upload.
		mGetPhotoUtil.getPhoto();
	}

	/**
	 * Receives portrait command results by message code: 2022 and 2023 for upload, 2024 and 2025
	 * for fetch; other codes are only logged.
	 */
	class PersonalDataActivityHandler extends Handler {
		public void handleMessage(Message msg) {
			Bundle portaitBundle = null;
			switch (msg.what) {
			case 2022://上传头像成功
				// A successful upload reads the image back from the fixed local portrait path
				// rather than from the message.
				Bitmap portrait = BitmapFactory.decodeFile(PortraitUtil.PHONE_POTRAIT_PATH);
				personalDataListviewAdapter.updateContent(0, portrait);//更新头像
				// Closes the dialog opened when the upload was started in initGetPhotoUtil.
				mProgressDialog.dismiss();
				break;
			case 2023://上传头像失败
				handleSavePfFail();
				break;
			case 2024://获取头像成功
				portaitBundle = msg.getData();
				// A fetch result without "path" leaves the portrait row unchanged.
				if(portaitBundle.containsKey("path")){
					String path = portaitBundle.getString("path");
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					personalDataListviewAdapter.updateContent(0, bitmap);//更新头像
				}
				break;
			case 2025://获取头像失败
				
				break;
			default:
				LogUtil.i(TAG, "on handleMessage msg.what=" + msg.what);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(GNAccountSDKApplication.getInstance().isLogined()){
			// Row 2 shows the account name only in masked form; it cannot be edited from this
			// screen.
			personalDataListviewAdapter.updateContent(2, CommonUtil.getMaskedName(GNAccountSDKApplication.getInstance().getUsername()));
			personalDataListviewAdapter.updateContent(0, GetPhotoUtil.getPriorityLocalPortrait());
		}else{
			// When the account has been logged out elsewhere, the screen closes and reports
			// RESULT_OK instead of showing stale data.
			super.setResult(RESULT_OK);//设置并通知上一个Activity，在onActivityResult接收
			finish();
		}
	}
	
	/**
	 * The city screen's search hands its pick back here with CLEAR_TOP and the extra "city";
	 * it is shown and saved as a browsed pick is.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("city")) {
			CommonUIManager.mGioneeAccountBaseListenerMap.get(CommonUIManager.CHOICECITY)
					.onCompleted(intent.getStringExtra("city"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		onGetPhotoActivityResult(requestCode,resultCode,data);
	}
	
	protected void onGetPhotoActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes not owned by GetPhotoUtil are ignored here.
		if(!GetPhotoUtil.isGetPhotoRequest(requestCode)){
			return;
		}

		if(mGetPhotoUtil == null){
			initGetPhotoUtil();
		}
		if (mGetPhotoUtil != null) {
			mGetPhotoUtil.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void initGetPhotoUtil() {
		// The picker hands back either a file path (String) or a Bitmap, and each is uploaded the
		// same way; success or failure returns as handler message 2022 or 2023.
		mGetPhotoUtil = new GetPhotoUtil(this, new GetPhotoUtil.GetPhotoListener() {
			
			@Override
			public void onComplete(Object data) {
				if (data instanceof String) {
					String path = (String) data;
					CommandManager.uploadPortrait(mActivityName, new UploadPortraitHttpParVo(mApp.getAppid(), path));
				}
				if (data instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) data;
					CommandManager.uploadPortrait(mActivityName, new UploadPortraitHttpParVo(mApp.getAppid(), bitmap));
				}
				// The dialog stays up until the handler sees 2022 or 2023.
				mProgressDialog.show();
			}
			
			@Override
			public void onCancel(Object data) {
			}
		});
	}

	/**
	 * Opens a text-entry dialog; on OK, the trimmed name is checked and saved, and row 1 is
	 * updated only after the server accepts it.
	 */
	protected void setNickname() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View editerTextView = inflater.inflate(ResourceUtil.getLayoutId("gn_account_sdk_editertext_dialog_layout"), null);
		final EditText et = (EditText) editerTextView.findViewById(ResourceUtil.getId("et"));
		GnAccountAlertDialog.Builder builder = new GnAccountAlertDialog.Builder(SDKPersonalDataActivity.this);
		builder.setTitle(ResourceUtil.getStringId("gn_account_set_nickname"));
		builder.setView(editerTextView);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final String nickName = et.getText().toString().trim();
				// Whitespace-only input trims to empty and is rejected with a toast before any
				// request.
				if(TextUtils.isEmpty(nickName)){
					ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_nickname_can_not_be_null"));
					return;
				}
				if(EmojiUtil.containsEmoji(nickName)){
					ToastEnumUtil.builder.displayShort(ResourceUtil.getStringId("gn_account_formate_error"));
					return;
				}
				// The Md is changed before the request, so it holds the new name even if
				// setProfile reports an error.
				md.setNim(nickName);
				dialog.dismiss();
				mProgressDialog.show();
				ProfileUtil.setProfile(SDKPersonalDataActivity.this,md,new GnAccountListener() {

					@Override
					public void onError(Object object) {
						handleSavePfFail();
					}

					@Override
					public void onComplete(Object object) {
						// Index 1 matches the nickname row.
						ProfileUtil.saveProfileRunnable(md,1);
						personalDataListviewAdapter.updateContent(1, nickName);//更新昵称
						mProgressDialog.dismiss();
					}

					public void onCancel(Object object) {
					}
				});
			}
		});
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
		showSoftKeyboard();
	}

	/*
	 * 设置地区
	 */
	protected void setArea() {
		// The listener receives the chosen city as a String, either from the picker itself or
		// through onNewIntent after a search.
		CommonUIManager.ChoiceCity(this, new CommonListener() {
			@Override
			public void onCompleted(Object object) {
				final String result = (String) object;
				md.setLoc(result);
				mProgressDialog.show();
				ProfileUtil.setProfile(SDKPersonalDataActivity.this,md,new GnAccountListener() {

					@Override
					public void onError(Object object) {
						handleSavePfFail();
					}

					@Override
					public void onComplete(Object object) {
						// Index 5 matches the area row.
						ProfileUtil.saveProfileRunnable(md,5);
						personalDataListviewAdapter.updateContent(5, result);//更新地区
						mProgressDialog.dismiss();
					}

					public void onCancel(Object object) {
					}
				});
			}
		});
	}
	
	/**
	 * Shared failure path for portrait uploads and profile saves: closes the progress dialog and
	 * shows a network error toast.
	 */
	private void handleSavePfFail(){
		mProgressDialog.dismiss();
		mApp.showToast(getString(ResourceUtil.getStringId("gn_account_network_error")));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setGender() {
		GnAccountAlertDialog.Builder builder = new GnAccountAlertDialog.Builder(SDKPersonalDataActivity.this);
		builder.setIcon(null);
		builder.setTitle(ResourceUtil.getStringId("gn_account_gender"));
		builder.setCancelable(true);
		// Item 0 is male and item 1 female, mapped to the stored codes below.
		final String[] items = { getString(ResourceUtil.getStringId("gn_account_male")), getString(ResourceUtil.getStringId("gn_account_female")) };
		int selectIndex = 0;
		// Stored code 0 (unset) and 1 both preselect item 0; any other value, such as 2,
		// preselects item 1.
		if (md.getGnd() == 0) {
			selectIndex = 0;
		} else if (md.getGnd() == 1) {
			selectIndex = 0;
		} else {
			selectIndex = 1;
		}
		builder.setSingleChoiceItems(items,selectIndex,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int which) {
				// Reverse mapping: item 0 stores 1 and item 1 stores 2, so a stored 0 is never
				// written back.
				md.setGnd(which == 0 ? 1 : 2);
				dialog.dismiss();
				mProgressDialog.show();
				ProfileUtil.setProfile(SDKPersonalDataActivity.this,md,new GnAccountListener() {

					@Override
					public void onError(Object object) {
						handleSavePfFail();
					}

					@Override
					public void onComplete(Object object) {
						// Row 4 shows the localized label, while Md keeps the numeric code.
						personalDataListviewAdapter.updateContent(4, items[which]);//更新性别
						ProfileUtil.saveProfileRunnable(md,4);
						mProgressDialog.dismiss();
					}

					public void onCancel(Object object) {
					}
				});
			}
		});
		builder.create().show();
	}

	/*
	 * 修改职业
	 */
	protected void setJob() {
		GnAccountAlertDialog.Builder builder = new GnAccountAlertDialog.Builder(SDKPersonalDataActivity.this);
		builder.setIcon(null);
		builder.setTitle(ResourceUtil.getStringId("gn_account_choosing_career"));

		builder.setCancelable(true);
		// The job is stored as the localized label itself, not as an index.
		final String[] items = { getString(ResourceUtil.getStringId("gn_account_student")),
				                         getString(ResourceUtil.getStringId("gn_account_office_worker")),
													   getString(ResourceUtil.getStringId("gn_account_free_agent")),
													   getString(ResourceUtil.getStringId("gn_account_freelance")),
			                           getString(ResourceUtil.getStringId("gn_account_others")) };
		List<String> asList = Arrays.asList(items);
		int selectIndex = 0;
		// No stored job preselects the first item.
		if (md.getJob() == null) {
			selectIndex = 0;
		} else {
			// A stored job that matches none of these labels gives -1 from indexOf.
			selectIndex = asList.indexOf(md.getJob());
		}

		builder.setSingleChoiceItems(items,selectIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,final int which) {
				md.setJob(items[which]);
				dialog.dismiss();
				mProgressDialog.show();
				ProfileUtil.setProfile(SDKPersonalDataActivity.this,md,new GnAccountListener() {

					@Override
					public void onError(Object object) {
						handleSavePfFail();
					}

					@Override
					public void onComplete(Object object) {
						// Index 6 matches the job row.
						ProfileUtil.saveProfileRunnable(md,6);
						personalDataListviewAdapter.updateContent(6,items[which]);// 更新职业
						mProgressDialog.dismiss();
					}

					public void onCancel(Object object) {
					}
				});
			}
		});

		builder.create().show();
	}

	/*
	 * 设置生日
	 */
	protected void setBirthday() {
		// Defaults to 1990-01-01 when no birthday is stored.
		int year = 1990;
		int monthOfYear = 1;
		int dayOfMonth = 1;
		if (!TextUtils.isEmpty(md.getBid())) {
			// Expects the stored text as year-month-day joined by "-", with a 1-based month; for
			// example "1988-07-15" gives 1988, 7, 15.
			String[] dateParts = md.getBid().split("-");
			year = Integer.parseInt(dateParts[0]);
			monthOfYear = Integer.parseInt(dateParts[1]);
			dayOfMonth = Integer.parseInt(dateParts[2]);
		}

		// In the callback the month is taken as 0-based, passed to Calendar.set, and then
		// formatted with "yyyy-MM-dd"; picking July (6) gives back "1988-07-15".
		GnAccountDatePickerDialog birthdayDialog = new GnAccountDatePickerDialog(this, new GnAccountDatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(GnAccountDatePicker dp, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar time = Calendar.getInstance();// 将用户选择的时间设置成日历里面的时
				time.set(year, monthOfYear, dayOfMonth);
				final String result = CommonUtil.formatTime(time, "yyyy-MM-dd");
				md.setBid(result);
				mProgressDialog.show();
				ProfileUtil.setProfile(SDKPersonalDataActivity.this,md,new GnAccountListener() {

					@Override
					public void onError(Object object) {
						handleSavePfFail();
					}

					@Override
					public void onComplete(Object object) {
						ProfileUtil.saveProfileRunnable(md,3);
						// Index 3 matches the birthday row.
						personalDataListviewAdapter.updateContent(3, result);

						mProgressDialog.dismiss();
					}

					public void onCancel(Object object) {
					}
				});

			}
		}, year, monthOfYear - 1, dayOfMonth);
		birthdayDialog.show();

	}

	/**
	 * 从本地或者服务器重新刷新账户数据
	 */
	private void refreshAccountInfo() {
		// Loads the portrait, then the profile from local storage, then the profile from the
		// server unless mServerFreshed is set.
		LogUtil.e("refreshAccountInfo");
		//头像
		if(GetPhotoUtil.getPriorityLocalPortrait() != null){
			Bitmap portrait = BitmapFactory.decodeFile(PortraitUtil.PHONE_POTRAIT_PATH);
			personalDataListviewAdapter.updateContent(0, portrait);//更新头像
		}
		else{
			// Without a local portrait, asks the server; the answer arrives at the handler as
			// 2024.
			CommandManager.getPortrait(mActivityName, new GetPortraitHttpParVo(mApp.getAppid()));
		}

		ProfileUtil.getProfileFromSP(getApplicationContext(),
				new GnAccountListener() {

					@Override
					public void onError(Object object) {
					}

					@Override
					public void onComplete(Object object) {
						// Replaces the shared Md, so later edits start from the stored profile.
						md = (Md) object;
						personalDataListviewAdapter.updateMd(md);
					}

					public void onCancel(Object object) {
					}
				});
		
		if(!mServerFreshed){
			ProfileUtil.getProfileFromServer(SDKPersonalDataActivity.this,
					new GnAccountListener() {
						
						@Override
						public void onError(Object object) {}
						
						@Override
						public void onComplete(Object object) {
							// A null server result keeps the locally loaded Md.
							if(object != null){
								md = (Md) object;
								personalDataListviewAdapter.updateMd(md);
							}
						}
						
						public void onCancel(Object object) {

						}
					});
		}
		
	}

}
