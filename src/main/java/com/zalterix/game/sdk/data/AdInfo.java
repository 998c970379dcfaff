/*
 * Plain holder for one ad's placement, source, type and network identifiers and its eCPM. It is
 * filled through setters and read through getters, with no checks or parsing.
 */
package com.zalterix.game.sdk.data;

public class AdInfo {
    private String adPlacementId;
    private String adSourceId;
    private String adType;
    private String adUnionType;
    private String adnType;
    /**
     * A float, unlike the int adverECPM in AppConfig; 0 until set.
     */
    private float ecpm;


    public String getAdPlacementId() {
        return adPlacementId;
    }
    public String getAdSourceId() {
        return adSourceId;
    }
    public String getAdType() {
        return adType;
    }
    public String getAdUnionType() {
        return adUnionType;
    }
    public String getAdnType() {
        return adnType;
    }
    public float getEcpm() {
        return ecpm;
    }


    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }
    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
    public void setAdType(String adType) {
        this.adType = adType;
    }
    public void setAdUnionType(String adUnionType) {
        this.adUnionType = adUnionType;
    }
    public void setAdnType(String adnType) {
        this.adnType = adnType;
    }
    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

}
