/*
 * Plain holder for one component row, with a getter and setter per column and no logic.
 * CreatePictureActivity fills it from the database or for a new sticker, and writes it back in
 * canvas pixels on save.
 */
package com.Example.BabyStoryEditor;

/**
 * One COMPONENT_INFO row: a shape, sticker or shape photo (IMAGE) of a template.
 */
public class ComponentInfo {
    /**
     * openTemplate passes a shape's COMP_ID to look up that shape's IMAGE row.
     */
    private int COMP_ID;
    /**
     * saveTemplate stores the new template id here, or the owning shape's COMP_ID for IMAGE rows.
     */
    private int TEMPLATE_ID;
    /**
     * Template-space position, which openTemplate scales by the template's width and height
     * factors.
     */
    private float POS_X;
    private float POS_Y;
    /**
     * Stored as an int, so saveTemplate rounds the scaled size.
     */
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    private float Y_ROTATION;
    /**
     * A sticker name from Constants for stickers, or a file Uri string for IMAGE rows.
     */
    private String RES_ID;
    /**
     * SHAPE, STICKER or IMAGE; the editor also keeps it as the view tag.
     */
    private String TYPE;
    /**
     * Stacking position; on save it is the canvas child index.
     */
    private int ORDER;
    private int STC_COLOR;
    /**
     * New stickers start at 100.
     */
    private int STC_OPACITY;
    /**
     * New stickers are set to 1.
     */
    private int IS_UNLOCKED;
    private int LEFT_MARGIN;
    private int TOP_MARGIN;

    public int getCOMP_ID() {
        return COMP_ID;
    }

    public void setCOMP_ID(int COMP_ID) {
        this.COMP_ID = COMP_ID;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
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

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public void setY_ROTATION(float Y_ROTATION) {
        this.Y_ROTATION = Y_ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    /**
     * Getter for IS_UNLOCKED, named without the get prefix.
     */
    public int IS_UNLOCKED() {
        return IS_UNLOCKED;
    }

    public void setIS_UNLOCKED(int IS_UNLOCKED) {
        this.IS_UNLOCKED = IS_UNLOCKED;
    }

    public int getLEFT_MARGIN() {
        return LEFT_MARGIN;
    }

    public void setLEFT_MARGIN(int LEFT_MARGIN) {
        this.LEFT_MARGIN = LEFT_MARGIN;
    }

    public int getTOP_MARGIN() {
        return TOP_MARGIN;
    }

    public void setTOP_MARGIN(int TOP_MARGIN) {
        this.TOP_MARGIN = TOP_MARGIN;
    }
}
