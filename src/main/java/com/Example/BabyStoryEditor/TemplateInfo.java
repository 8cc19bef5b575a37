/*
 * Plain mutable holder for one template's stored values, which DatabaseHandler fills and the
 * editor reads. It has no logic: each getter returns what its setter last stored, and unset fields
 * keep the Java defaults of 0 or null.
 */
package com.Example.BabyStoryEditor;

/**
 * One TEMPLATES row: a template's thumbnail, frame, background and size.
 */
public class TemplateInfo {
    private int TEMPLATE_ID;
    /**
     * Shipped rows hold a raw resource name here; a template saved from the editor holds a file
     * URI of its thumbnail.
     */
    private String THUMB_URI;
    private String FRAME_URI;
    /**
     * The category the template is listed under. The tests use DEFAULT and FIRST for shipped
     * templates and USER for saved ones, and getTemplateList(category) filters on it.
     */
    private String TYPE;
    private String RES_ADDRESS;
    private String BG_TYPE;
    /**
     * Width of the template's coordinate space. Shipped rows hold 600, while a template saved from
     * the editor stores the canvas width in pixels.
     */
    private int WIDTH;
    private int HEIGHT;
    private int TEXTURE_PROGRESS;
    /**
     * The value 1 marks a square template; a photo picked for such a template goes through
     * QuoreCrop in square mode before PhotoEditor.
     */
    private int IS_SQUARE;
    private int BLUR_PROGRESS;

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTHUMB_URI() {
        return THUMB_URI;
    }

    public void setTHUMB_URI(String THUMB_URI) {
        this.THUMB_URI = THUMB_URI;
    }

    public String getFRAME_URI() {
        return FRAME_URI;
    }

    public void setFRAME_URI(String FRAME_URI) {
        this.FRAME_URI = FRAME_URI;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getRES_ADDRESS() {
        return RES_ADDRESS;
    }

    public void setRES_ADDRESS(String RES_ADDRESS) {
        this.RES_ADDRESS = RES_ADDRESS;
    }

    public String getBG_TYPE() {
        return BG_TYPE;
    }

    public void setBG_TYPE(String BG_TYPE) {
        this.BG_TYPE = BG_TYPE;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public int getTEXTURE_PROGRESS() {
        return TEXTURE_PROGRESS;
    }

    public void setTEXTURE_PROGRESS(int TEXTURE_PROGRESS) {
        this.TEXTURE_PROGRESS = TEXTURE_PROGRESS;
    }

    public int getIS_SQUARE() {
        return IS_SQUARE;
    }

    public void setIS_SQUARE(int IS_SQUARE) {
        this.IS_SQUARE = IS_SQUARE;
    }

    public int getBLUR_PROGRESS() {
        return BLUR_PROGRESS;
    }

    public void setBLUR_PROGRESS(int BLUR_PROGRESS) {
        this.BLUR_PROGRESS = BLUR_PROGRESS;
    }
}
