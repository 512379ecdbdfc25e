/*
 * Holds the ok flag of the download-count response that downloadTimes reads.
 */
package com.galnedex.bean;

public class DownloadTimeBean {

    public Boolean ok;

    public  boolean isOk() {
        return ok;
    }

}
