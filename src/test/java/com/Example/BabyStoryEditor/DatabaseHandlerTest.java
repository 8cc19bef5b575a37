/*
 * Robolectric tests of DatabaseHandler on the application context. The first test checks the
 * seeded stock data: four templates split between DEFAULT and FIRST, every component inside the
 * 600x600 space, every resource name resolvable and every font present in assets. The second
 * writes a full USER template (shape, sticker, an image hung on the shape, and a text) and
 * compares every getter after reading it back. The third checks which rows each delete removes.
 * Every test assumes it starts from a freshly seeded database with no USER rows.
 */
package com.Example.BabyStoryEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** Template storage: seeding from VOCBABY.db, a saved USER template read back, and the deletes. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so context and db are fetched again for every test
     * method.
     */
    private final DatabaseHandler db = DatabaseHandler.getDbHandler(context);

    @Test
    public void freshInstall_isSeededFromShippedDb() throws Exception {
        // Lists come back by descending TEMPLATE_ID: DEFAULT holds templates 2 and 1, FIRST holds
        // 4 and 3.
        assertIds(db.getTemplateList("DEFAULT"), 2, 1);
        assertIds(db.getTemplateList("FIRST"), 4, 3);
        assertTrue(db.getTemplateList("USER").isEmpty());
        // Template 4, the first of FIRST, is square; the editor tests rely on this to reach the
        // square-crop path.
        assertEquals(1, db.getTemplateList("FIRST").get(0).getIS_SQUARE());
        // The temporary copy of the asset is removed after the copy.
        assertFalse(context.getDatabasePath("Temp.db").exists());

        int shapes = 0, stickers = 0, texts = 0;
        // The no-argument overload returns the templates of every category.
        for (TemplateInfo t : db.getTemplateList()) {
            assertEquals(600, t.getWIDTH());
            // getIdentifier returns 0 for an unknown name, so a non-zero id proves the thumbnail
            // and frame names exist as raw resources.
            assertNotEquals(0, res(t.getTHUMB_URI(), "raw"));
            assertNotEquals(0, res(t.getFRAME_URI(), "raw"));
            List<ComponentInfo> shapeList = db.getComponentInfoList(t.getTEMPLATE_ID(), "SHAPE");
            assertFalse(shapeList.isEmpty());
            // The returned list is modified here, so getComponentInfoList must hand back a list
            // that accepts addAll.
            shapeList.addAll(db.getComponentInfoList(t.getTEMPLATE_ID(), "STICKER"));
            for (ComponentInfo c : shapeList) {
                assertEquals(t.getTEMPLATE_ID(), c.getTEMPLATE_ID());
                // The RES_ID serves as the failure message, so a missing drawable is named in the
                // report.
                assertNotEquals(c.getRES_ID(), 0, res(c.getRES_ID(), "drawable"));
                // Inside the 600x600 template space.
                assertTrue(c.getPOS_X() >= 0 && c.getPOS_X() + c.getWIDTH() <= 600);
                assertTrue(c.getPOS_Y() >= 0 && c.getPOS_Y() + c.getHEIGHT() <= 600);
                // Only SHAPE and STICKER rows were merged, so anything that is not SHAPE is a
                // sticker.
                if ("SHAPE".equals(c.getTYPE())) shapes++; else stickers++;
            }
            for (TextInfo x : db.getTextInfoList(t.getTEMPLATE_ID())) {
                // open throws if the font file is not in assets, which fails the test; close
                // releases the stream.
                context.getAssets().open(x.getFONT_NAME()).close();
                assertEquals("TEXT", x.getTYPE());
                texts++;
            }
        }
        // These are totals over all four stock templates.
        assertEquals(5, shapes);
        assertEquals(2, stickers);
        assertEquals(2, texts);
        assertEquals("sticker6_1", db.getComponentInfoList(1, "STICKER").get(0).getRES_ID());
        assertEquals("font2.otf", db.getTextInfoList(3).get(0).getFONT_NAME());
    }

    @Test
    public void userTemplate_readsBackEqual() throws Exception {
        TemplateInfo t = template();
        // The insert returns the new row id as a long. Storing it back in the bean lets the later
        // compare include TEMPLATE_ID.
        int id = (int) db.insertTemplateRow(t);
        t.setTEMPLATE_ID(id);
        ComponentInfo shape = component(id, "SHAPE", "shape_heart");
        ComponentInfo sticker = component(id, "STICKER", "sticker15_2");
        // COMP_ID is also taken from the insert, so the read-back rows must carry the same ids.
        shape.setCOMP_ID((int) db.insertComponentInfoRow(shape));
        sticker.setCOMP_ID((int) db.insertComponentInfoRow(sticker));
        // An IMAGE row's TEMPLATE_ID holds the owning shape's COMP_ID, not the template id. It is
        // therefore read back through the shape's id.
        ComponentInfo image = component(shape.getCOMP_ID(), "IMAGE", "file:///sdcard/DCIM/a.png");
        image.setCOMP_ID((int) db.insertComponentInfoRow(image));
        // Every field gets a non-default value. Fractional positions and a negative rotation would
        // fail the compare if a column kept only integers.
        TextInfo text = new TextInfo();
        text.setTEMPLATE_ID(id);
        text.setTEXT("Hello baby");
        text.setFONT_NAME("font3.ttf");
        text.setTEXT_COLOR(-16776961);
        text.setTEXT_ALPHA(80);
        text.setSHADOW_COLOR(-7829368);
        text.setSHADOW_PROG(6);
        text.setBG_DRAWABLE("0");
        text.setBG_COLOR(-256);
        text.setBG_ALPHA(40);
        text.setPOS_X(33.25f);
        text.setPOS_Y(410.5f);
        text.setWIDTH(380);
        text.setHEIGHT(90);
        text.setROTATION(-12.5f);
        text.setTYPE("TEXT");
        text.setORDER(4);
        text.setIS_UNLOCKED(1);
        // The returned id is not stored; TEXT_ID has no getter, so it is never compared.
        db.insertTextRow(text);

        List<TemplateInfo> users = db.getTemplateList("USER");
        assertEquals(1, users.size());
        assertSameBean(t, users.get(0));
        assertSameBean(shape, only(db.getComponentInfoList(id, "SHAPE")));
        assertSameBean(sticker, only(db.getComponentInfoList(id, "STICKER")));
        assertSameBean(image, only(db.getComponentInfoList(shape.getCOMP_ID(), "IMAGE")));
        assertSameBean(text, only(db.getTextInfoList(id)));
    }

    @Test
    public void deletes_removeTemplateRowsAndOnlyThatShapesImages() {
        // Two shapes each get one photo, so the image delete can be shown to touch only one of
        // them.
        int id = (int) db.insertTemplateRow(template());
        int shapeA = (int) db.insertComponentInfoRow(component(id, "SHAPE", "shape_circle"));
        int shapeB = (int) db.insertComponentInfoRow(component(id, "SHAPE", "shape_square"));
        db.insertComponentInfoRow(component(id, "STICKER", "sticker6_2"));
        db.insertComponentInfoRow(component(shapeA, "IMAGE", "file:///sdcard/DCIM/a.png"));
        db.insertComponentInfoRow(component(shapeB, "IMAGE", "file:///sdcard/DCIM/b.png"));
        TextInfo text = new TextInfo();
        text.setTEMPLATE_ID(id);
        text.setTEXT("Bye");
        db.insertTextRow(text);

        // Removing shapeA's IMAGE rows leaves shapeB's photo and both SHAPE rows in place.
        assertTrue(db.deleteComponentImageInfo(shapeA));
        assertTrue(db.getComponentInfoList(shapeA, "IMAGE").isEmpty());
        assertEquals(1, db.getComponentInfoList(shapeB, "IMAGE").size());
        assertEquals(2, db.getComponentInfoList(id, "SHAPE").size());

        // The template delete also takes that template's SHAPE, STICKER and text rows with it.
        assertTrue(db.deleteTemplateInfo(id));
        assertTrue(db.getTemplateList("USER").isEmpty());
        assertTrue(db.getComponentInfoList(id, "SHAPE").isEmpty());
        assertTrue(db.getComponentInfoList(id, "STICKER").isEmpty());
        assertTrue(db.getTextInfoList(id).isEmpty());
        // The shipped templates stay.
        assertEquals(4, db.getTemplateList().size());
        assertEquals(1, db.getComponentInfoList(1, "SHAPE").size());
    }

    /**
     * Looks up a resource by name and type in the app package; the result is 0 when no such
     * resource exists.
     */
    private int res(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Checks both the count and the order of the template ids.
     */
    private static void assertIds(List<TemplateInfo> list, int... ids) {
        assertEquals(ids.length, list.size());
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], list.get(i).getTEMPLATE_ID());
    }

    /**
     * Fails unless the list holds exactly one element, then returns that element.
     */
    private static <T> T only(List<T> list) {
        assertEquals(1, list.size());
        return list.get(0);
    }

    /** Compares every getter of two beans of the same class. */
    private static void assertSameBean(Object expected, Object actual) throws Exception {
        // getDeclaredMethods skips inherited methods. The zero-parameter filter keeps the getters
        // (including IS_UNLOCKED()) and drops the setters, and each failure message is the method
        // name.
        for (Method m : expected.getClass().getDeclaredMethods()) {
            if (m.getParameterCount() == 0) {
                assertEquals(m.getName(), m.invoke(expected), m.invoke(actual));
            }
        }
    }

    /**
     * WIDTH 720 and TYPE USER keep this row apart from the 600-wide stock rows, and the row
     * appears in getTemplateList("USER").
     */
    private static TemplateInfo template() {
        TemplateInfo t = new TemplateInfo();
        t.setTHUMB_URI("file:///sdcard/DCIM/thumb.png");
        t.setFRAME_URI("frame_3");
        t.setTYPE("USER");
        t.setRES_ADDRESS("#E3F2FD");
        t.setBG_TYPE("COLOR");
        t.setWIDTH(720);
        t.setHEIGHT(720);
        t.setTEXTURE_PROGRESS(0);
        t.setIS_SQUARE(1);
        t.setBLUR_PROGRESS(0);
        return t;
    }

    /**
     * Every field is non-zero, with fractional positions, a negative margin and a 180-degree Y
     * rotation. For IMAGE rows, the templateId argument is the owning shape's COMP_ID.
     */
    private static ComponentInfo component(int templateId, String type, String resId) {
        ComponentInfo c = new ComponentInfo();
        c.setTEMPLATE_ID(templateId);
        c.setPOS_X(120.5f);
        c.setPOS_Y(64.25f);
        c.setWIDTH(240);
        c.setHEIGHT(200);
        c.setROTATION(15.5f);
        c.setY_ROTATION(180f);
        c.setRES_ID(resId);
        c.setTYPE(type);
        c.setORDER(2);
        c.setSTC_COLOR(-65536);
        c.setSTC_OPACITY(70);
        c.setIS_UNLOCKED(1);
        c.setLEFT_MARGIN(12);
        c.setTOP_MARGIN(-8);
        return c;
    }
}
