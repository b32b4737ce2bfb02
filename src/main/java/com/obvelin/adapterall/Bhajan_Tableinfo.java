/*
 * Holds one bhajan row; Gson fills the fields from the JSON keys named in the annotations, and
 * Serializable lets an instance travel as an Intent extra.
 */
package com.obvelin.adapterall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bhajan_Tableinfo implements Serializable {
    @SerializedName("bhajan_name")
    public String name;
    @SerializedName("bhajan_id")
    public String id;
    @SerializedName("bhajan_content")
    public String content;
    @SerializedName("favourite")
    public String favs;
}
