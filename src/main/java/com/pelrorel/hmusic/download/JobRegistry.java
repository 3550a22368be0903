/*
 * Declares how callers list download jobs, add one from an EveCategoryEntry or as a built job,
 * remove one and retry one.
 */
package com.pelrorel.hmusic.download;

import com.pelrorel.hmusic.api.EveCategoryEntry;

import java.util.ArrayList;

/** Registry interface for managing download jobs. */
public interface JobRegistry {
    ArrayList getJobs();

    void addEntry(EveCategoryEntry entry);

    void addJob(DownloadJob job);

    void removeJob(DownloadJob job);

    void retryJob(DownloadJob job);
}
