package com.evvarel.meiya.cmpts.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs permission requests and hands the system's answers back to the request they belong to.
 * (Its callers name the same steps differently: add/request/setRequest, start/startRequest/
 * requestPermissions, handleResult/onPermissionResult/onRequestPermissionsResult.)
 */
public class PermissionManager {

    private final List<BasePermissionRequest> mRequests = new ArrayList<>();

    public void addRequest(BasePermissionRequest request) {
        mRequests.add(request);
    }

    public void request(BasePermissionRequest request) {
        addRequest(request);
    }

    public void setRequest(BasePermissionRequest request) {
        mRequests.clear();
        addRequest(request);
    }

    /** Starts every request that was added; one already granted finishes at once and is dropped. */
    public void requestPermissions() {
        for (BasePermissionRequest request : new ArrayList<>(mRequests)) {
            if (request.start()) {
                mRequests.remove(request);
            }
        }
    }

    public void startRequest() {
        requestPermissions();
    }

    public void start() {
        requestPermissions();
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BasePermissionRequest request : new ArrayList<>(mRequests)) {
            if (request.handleResult(requestCode, permissions, grantResults)) {
                mRequests.remove(request);
                return;
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onPermissionResult(requestCode, permissions, grantResults);
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        onPermissionResult(requestCode, permissions, grantResults);
    }
}
