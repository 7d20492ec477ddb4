/*
 * Plain holder of update fields with public access; hasNick starts false.
 */
package com.dalvevo.singlegamesdk.vo;

public class UpdateMsg {

    public String nick;
    public String softUrl;
    public int softVer;
    public String verMsg;
    public boolean hasNick = false;
}
