/*
 * A one-element course is round-tripped through CourseParse. signature yields the bytes written to
 * a cache file, loadCourseFile reads them back and parse restores the element. The same file with
 * one bit changed loads as null.
 */
package ai.velmerel.kit.data.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ai.velmerel.kit.data.doodle.signal.CourseBean;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A course the doodle board signs loads back; a changed one is refused. */
@RunWith(RobolectricTestRunner.class)
public class CourseParseTest {

    @Test
    public void signedCourseLoadsAndChangedCourseIsRefused() throws Exception {
        CourseBean course = new CourseBean();
        CourseBean.Element line = new CourseBean.Element();
        line.setType(3);
        line.setData("10,10,20,20");
        course.setElements(new ArrayList<>(java.util.List.of(line)));
        byte[] signed = CourseParse.Companion.signature(course);

        // The same cache file is written twice, so the second load sees only the altered bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "course.yck");
        Files.write(file.toPath(), signed);
        CourseParse parse = CourseParse.Companion.loadCourseFile(file);
        assertNotNull(parse);
        CourseBean back = parse.parse();
        assertEquals(1, back.getElements().size());
        assertEquals("10,10,20,20", back.getElements().get(0).getData());

        // Flipping the lowest bit of the third byte from the end changes the signed bytes, and
        // loadCourseFile must then return null.
        signed[signed.length - 3] ^= 1;
        Files.write(file.toPath(), signed);
        assertNull(CourseParse.Companion.loadCourseFile(file));
    }
}
