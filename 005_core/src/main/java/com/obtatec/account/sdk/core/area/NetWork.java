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
    private String long_pin;
    private String short_pin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLong_pin() {
        return long_pin;
    }

    public void setLong_pin(String long_pin) {
        this.long_pin = long_pin;
    }

    public String getShort_pin() {
        return short_pin;
    }

    public void setShort_pin(String short_pin) {
        this.short_pin = short_pin;
    }
}
