/*
 * Tests UploadTaskManager's resumable upload against the server's mtopUploads records. The first
 * test prepares an upload and sends one slice through UploadServiceImpl directly. It then gives
 * the same token and upload id to UploadTaskManager and checks that the file completes from the
 * server's offset. Heard records the listener's calls in order and sets a flag at the end so the
 * test can poll on it. The second test shows that an UploadFileInfo2 without a file path is
 * refused and reported.
 */
package mtopsdk.mtop.upload;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.work.android.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mtopsdk.mtop.api.MtopBuilder;
import mtopsdk.mtop.param.CustomKeyValueParam;
import mtopsdk.mtop.upload.domain.UploadFileInfo2;
import mtopsdk.mtop.upload.domain.UploadState;
import mtopsdk.mtop.upload2.UploadServiceImpl;
import stubserver.Data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The resumable upload: prepared over mtop, sent in slices, resumed from the offset the server
 * holds, and the listener told how it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskManagerTest {

    /** What the listener heard, in order. */
    static class Heard implements ExtendedUploadListener {
        final List<String> events = new ArrayList<String>();
        /**
         * url and ended are volatile because they are written on the callback's thread and read by
         * the polling test.
         */
        volatile String url;
        volatile boolean ended;

        public void onStart() {
            events.add("start");
        }

        public void onProgress(int progress) {
            events.add("progress " + progress);
        }

        public void onError(String errorCode, String errorMsg) {
            // Delegates with no error type, so both error forms record the same "error <code>"
            // entry.
            onError(null, errorCode, errorMsg);
        }

        public void onError(String errorType, String errorCode, String errorMessage) {
            events.add("error " + errorCode);
            // Both error and finish set ended, which stops the test's poll.
            ended = true;
        }

        public void onFinish(UploadFileInfo2 uploadFileInfo, String fileUrl) {
            // url is written before ended, so once the test sees ended it also sees the url.
            url = fileUrl;
            events.add("finish");
            ended = true;
        }
    }

    @Test
    public void aBrokenOffUploadResumesFromTheServersOffset() throws Exception {
        AppScreens.startServer();
        // the app sets up mtop with its first builder
        MtopBuilder.newBuilder(RuntimeEnvironment.getApplication());
        // 3000 bytes from a fixed seed, so the content is the same on every run. At 1024-byte
        // slices, that makes slices of 1024, 1024 and 952 bytes.
        byte[] content = new byte[3000];
        new Random(13).nextBytes(content);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        UploadFileInfo2 info = new UploadFileInfo2();
        info.setFilePath(file.getPath());
        info.setExtra(new CustomKeyValueParam("bizCode", "aliwork_file"));

        // an earlier try sent its first slice (1024 bytes) and broke off
        UploadServiceImpl service = new UploadServiceImpl();
        // uploadFile prepares the upload over mtop and returns its state; postFile then sends one
        // slice of it.
        UploadState state = service.uploadFile(info).getData();
        assertTrue(service.postFile(state).isSuccess());
        info.setToken(state.getUploadToken());
        // Token and upload id both take the upload token, which the server record below is also
        // found by.
        info.setUploadId(state.getUploadToken());

        Heard heard = new Heard();
        assertTrue(UploadTaskManager.getInstance().add(info, heard));
        for (int i = 0; i < 500 && !heard.ended; i++) {
            AppScreens.pump(20);
        }
        // The last event must be finish, so an error anywhere in the resume fails here.
        assertEquals("finish", heard.events.get(heard.events.size() - 1));
        // resumed at 1024, then two slices
        assertTrue(heard.events.contains("progress 34") && heard.events.contains("progress 68"));
        JSONObject upload;
        synchronized (Data.class) {
            upload = (JSONObject) Data.list("mtopUploads").stream()
                    .filter(o -> state.getUploadToken().equals(((JSONObject) o).getString("uploadId"))).findFirst().get();
        }
        // The server's collected bytes must equal the file exactly, so a resend of the first slice
        // would make them too long.
        assertArrayEquals(content, ((ByteArrayOutputStream) upload.get("bytes")).toByteArray());
        // The returned file url must end with the upload token and the file name.
        assertTrue(heard.url.endsWith("/mc/file/" + state.getUploadToken() + "/report.bin"));
    }

    @Test
    public void anInvalidFileIsReportedToTheListener() {
        Heard heard = new Heard();
        UploadFileInfo2 none = new UploadFileInfo2();
        // No server is started for this test, and the error is already recorded by the time add
        // returns false.
        assertFalse(UploadTaskManager.getInstance().add(none, heard));
        assertEquals("[error ANDROID_SYS_FILE_INVALID]", heard.events.toString());
    }
}
