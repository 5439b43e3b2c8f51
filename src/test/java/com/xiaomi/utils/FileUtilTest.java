package com.xiaomi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;

/** The ad SDK's file helpers: the cache's expiry sweep, saved text and serialized objects. */
@RunWith(AppTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void expiredFilesAreDeletedAndFreshOnesKept() throws Exception {
        File dir = folder.newFolder("cache");
        File old = new File(dir, "old");
        File fresh = new File(dir, "fresh");
        assertTrue(old.createNewFile() && fresh.createNewFile());
        old.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        FileUtil.removeExpiredFilesInDirectory(dir, 60 * 60 * 1000L);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void savedTextIsReadBackAndAnEmptyFileGivesNull() throws Exception {
        String path = new File(folder.getRoot(), "config.json").getPath();
        assertEquals(new File(path).getAbsolutePath(), FileUtil.saveStringToFile(path, "{\"a\":1}"));
        assertEquals("{\"a\":1}", FileUtil.readStringFromFile(new File(path)));
        assertNull(FileUtil.saveStringToFile(path, ""));
        assertNull(FileUtil.readStringFromFile(folder.newFile("empty")));
    }

    @Test
    public void serializedObjectIsReadBackAndAnUnserializableOneIsRefused() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<String> list = new ArrayList<>(List.of("a", "b"));
        assertTrue(FileUtil.serialize(list, out));
        assertEquals(list, FileUtil.deserialize(new ByteArrayInputStream(out.toByteArray())));
        assertFalse(FileUtil.serialize(new Object(), new ByteArrayOutputStream()));
    }
}
