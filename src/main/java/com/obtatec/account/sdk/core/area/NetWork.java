package com.obtatec.account.sdk.core.area;

/**
 * One service outlet row (name, province, city, address, phone number and the city's full and
 * short pinyin), as NetWorkProvider.insertRowOfXMLToDB stores it.
 */
public class NetWork {
    private String name;
    private String provice;
    private String city;
    private String addr;
    private String num;
    /**
     * long_pin and short_pin must not contain "-": insertRowOfXMLToDB joins them with that
     * character and insertCitiesToDB splits on it.
     */
    private String long_pin;
    private String short_pin;

    public String getName() {
        return name;
    }

    public String getProvice() {
        return provice;
    }

    public String getCity() {
        return city;
    }

    public String getAddr() {
        return addr;
    }

    public String getNum() {
        return num;
    }

    public String getLong_pin() {
        return long_pin;
    }

    public String getShort_pin() {
        return short_pin;
    }
}
