/*
 * Plain holder for one delivery address whose public fields are read and written directly; one
 * constructor covers a new address without an a_id, and another covers a stored address that has
 * one.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

/**
 * A delivery address as URL_ADDRESS_LIST sends it. Serializable because AddressManageActivity hands a
 * row to AddressEditActivity under the "data" extra.
 */
public class AddressBean implements Serializable {
    /**
     * Server id of the address; stays 0 when the five-argument constructor is used.
     */
    public int a_id;
    public String u_name;
    public String u_phone;
    /** Province, city and district as one text, e.g. "北京市北京市东城区". */
    public String u_area;
    public String u_address;
    /** 1 = the default address, 0 = not. */
    public int u_default;

    public AddressBean() {
    }

    /** A new address, not yet stored (no a_id). */
    public AddressBean(String u_name, String u_phone, String u_area, String u_address, int u_default) {
        this.u_name = u_name;
        this.u_phone = u_phone;
        this.u_area = u_area;
        this.u_address = u_address;
        this.u_default = u_default;
    }

    /** A stored address with its new values. */
    public AddressBean(int a_id, String u_name, String u_phone, String u_area, String u_address, int u_default) {
        // Delegates the shared fields to the other constructor and then adds the id, so both
        // constructors fill the same five values.
        this(u_name, u_phone, u_area, u_address, u_default);
        this.a_id = a_id;
    }
}
