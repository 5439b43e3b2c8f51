/*
 * Plain holder for one ability's code, name, version and implUniqueCode.
 */
package com.mi.globalminusscreen.picker.repository.response;

public class Ability {
    public String abilityCode;
    public String abilityName;
    public int abilityVersion;
    public String implUniqueCode;
}
