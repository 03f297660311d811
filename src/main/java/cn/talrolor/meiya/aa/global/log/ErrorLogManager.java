/*
 * Uploads the rotated release log files at most once a day and deletes each file after it is sent.
 * checkAndUpload checks that a day has passed and that no run is active, then lists the files
 * named after the release log path plus a dot suffix and queues them. uploadNextLogFile sends them
 * one at a time, starting the next upload from the success callback. The upload time is saved only
 * when the queue drains, so after a failure the upload stays due.
 */
package cn.talrolor.meiya.aa.global.log;

import android.content.Context;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.common.p.FileUploadProcess;

import com.evvarel.logger.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class ErrorLogManager {

    public final static Logger logger= APP.loggerFactory.getLogger("ErrorLogManager");
    private static ErrorLogManager instance;
    public static ErrorLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorLogManager(context.getApplicationContext());
        }
        return instance;
    }

    protected Context context;
    LogIniter logIniter;
    LogPreference logPreference;

    protected ErrorLogManager(Context context) {
        this.context = context;
        uploadProcess=new FileUploadProcess();
        logIniter=new LogIniter(context);
        logPreference=new LogPreference(context);
    }

    /**
     * Prevents overlapping runs; it is cleared when no files match, when the queue drains, or on
     * the first failed upload.
     */
    boolean uploading =false;
    FileUploadProcess uploadProcess;
    Queue<File> pendingFiles;
    /**
     * 1. check if upload is due. If it is not, return immediately.
     * 2. upload the existing release log files one by one
     * 3. delete each release log file once it is uploaded
     * 4. update the last upload time when all files are uploaded
     */
    public void checkAndUpload() {
        // With nothing stored, the preference returns -1, so the very first check is always due.
        if(!isUploadDue()){
            logger.debug("checkAndUpload: time is too short.");
            return;
        }

        if(uploading){
            logger.warn("checkAndUpload: uploading...");
            return;
        }
        logger.debug("checkAndUpload: ");
        setUploading(true);
        //upload release log
        final File file=new File(logIniter.getReleaseLogPath());
        final String fileName = file.getName();
        // Accepts only names that carry a dot suffix after the release log name, such as rotated
        // backups, and not the active log file itself.
        File[] files = file.getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(fileName+".");
            }
        });
        // listFiles gives null when the directory can't be read; both null and empty end the run
        // without touching the upload time.
        if(files==null||files.length==0){
            setUploading(false);
            return;
        }
        pendingFiles=new LinkedList<>();
        pendingFiles.addAll(Arrays.asList(files));
        uploadNextLogFile();
    }

    void uploadNextLogFile() {
        final File nextFile = pendingFiles.poll();
        if(nextFile ==null){
            setUploading(false);
            logPreference.setLastUploadTime(System.currentTimeMillis());
            logger.debug("uploadNextLogFile: upload finished.");
            return;
        }
        logger.debug("uploadNextLogFile: "+ nextFile.getName());
        uploadProcess.uploadFile(nextFile.getAbsolutePath(), FileUploadProcess.buildLogKey(), new FileUploadProcess.FileUploadCallback() {
            @Override
            public void onUploaded(String key) {
                nextFile.delete();
                uploadNextLogFile();
            }

            @Override
            public void onError(String code, String message) {
                // The failed file and the rest of the queue stay on disk and are listed afresh on
                // the next due check.
                setUploading(false);
                logger.warn("onFileUploadFailed: code: " + code+", message "+message);
            }
        });
    }

    void setUploading(boolean b){
        logger.debug("setUploading: "+b);
        uploading = b;
    }

    boolean isUploadDue(){
        // 24*3600*1000 is 86,400,000 ms, one day, which fits in int arithmetic.
        return System.currentTimeMillis()-logPreference.getLastUploadTime()>24*3600*1000;
    }
}
