/*
 * Gson model pairing an enquiry form id with its kind.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

public class EnquiryForm {
    /**
     * The kind comes from the JSON key name, whose values such as Booking Enquiry hold spaces and
     * so map through SerializedName.
     */
    @Since(1.0f)
    @Expose
    @SerializedName("name")
    public TYPE type;
    @Since(1.0f)
    @Expose
    public String enquiryFormId;

    public enum TYPE {
        @SerializedName("Booking Enquiry") Booking, 
        @SerializedName("Date Enquiry") Date,
        @SerializedName("General Enquiry") General
    }
}
