/*
 * Plain mutable holder for one text placed on a template. DatabaseHandler fills it and writes it,
 * and the editor keeps it as the tag of the TextView that shows the text. Each getter returns what
 * its setter last stored, with 0, 0f or null until set.
 */
package com.Example.BabyStoryEditor;

/**
 * One TEXT_INFO row: a text of a template with its font, colours and placement.
 */
public class TextInfo {
    /**
     * Only a setter exists, so the shown code never reads this id back, and the tests'
     * getter-by-getter compare skips it.
     */
    private int TEXT_ID;
    /**
     * Id of the template row this text belongs to; getTextInfoList(templateId) selects texts by
     * it, and deleteTemplateInfo removes them with their template.
     */
    private int TEMPLATE_ID;
    private String TEXT;
    private String FONT_NAME;
    private int TEXT_COLOR;
    private int TEXT_ALPHA;
    private int SHADOW_COLOR;
    private int SHADOW_PROG;
    private String BG_DRAWABLE;
    private int BG_COLOR;
    private int BG_ALPHA;
    /**
     * Position and size are in the template's coordinate space. For example, a shipped text at
     * (100, 440) with size 400x80 lands at (200, 880) with size 800x160 on a 1200-pixel canvas,
     * scaled by 1200 / 600.
     */
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    /**
     * Every shipped text holds TEXT here.
     */
    private String TYPE;
    private int ORDER;
    private int IS_UNLOCKED;

    public void setTEXT_ID(int TEXT_ID) {
        this.TEXT_ID = TEXT_ID;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public String getFONT_NAME() {
        return FONT_NAME;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public int getTEXT_ALPHA() {
        return TEXT_ALPHA;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public int getSHADOW_COLOR() {
        return SHADOW_COLOR;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public int getSHADOW_PROG() {
        return SHADOW_PROG;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public String getBG_DRAWABLE() {
        return BG_DRAWABLE;
    }

    public void setBG_DRAWABLE(String BG_DRAWABLE) {
        this.BG_DRAWABLE = BG_DRAWABLE;
    }

    public int getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public int getBG_ALPHA() {
        return BG_ALPHA;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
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

    /**
     * This getter has no get prefix, but it takes no parameters, so the reflective bean compare in
     * the tests still includes it.
     */
    public int IS_UNLOCKED() {
        return IS_UNLOCKED;
    }

    public void setIS_UNLOCKED(int IS_UNLOCKED) {
        this.IS_UNLOCKED = IS_UNLOCKED;
    }
}
