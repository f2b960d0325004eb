package mtopsdk.mtop.upload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.upload.domain.UploadFileInfo2;

/**
 * 上传任务管理: the running upload of each file info, so one file is not uploaded twice at once.
 */
public class UploadTaskManager {

    private static final UploadTaskManager instance = new UploadTaskManager();

    private final Map<UploadFileInfo2, FileUploadTask> tasks = new ConcurrentHashMap<UploadFileInfo2, FileUploadTask>();

    public static UploadTaskManager getInstance() {
        return instance;
    }

    /**
     * Starts the upload unless one for this file info is running; an invalid file info is reported
     * to the listener.
     */
    public boolean add(UploadFileInfo2 fileInfo, UploadListener listener) {
        if (fileInfo == null || listener == null || tasks.containsKey(fileInfo)) {
            return false;
        }
        if (!fileInfo.isValid()) {
            // FileUploadTask drops an invalid file: the listener is told instead
            new TimedUploadListener(listener).onError("ILLEGAL_FILE_ERROR", "ANDROID_SYS_FILE_INVALID", "无效的上传文件");
            return false;
        }
        FileUploadTask task = new FileUploadTask(fileInfo, new TimedUploadListener(listener));
        synchronized (tasks) {
            if (tasks.containsKey(fileInfo)) {
                return false;
            }
            tasks.put(fileInfo, task);
        }
        task.start();
        return true;
    }

    public void remove(UploadFileInfo2 fileInfo) {
        if (fileInfo != null) {
            tasks.remove(fileInfo);
        }
    }
}
