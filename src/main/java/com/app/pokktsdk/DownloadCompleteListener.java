/*
 * Single-method callback that receives an integer pool count.
 */
package com.app.pokktsdk;

public interface DownloadCompleteListener {

	void onDownloadCompletion(int poolCount);

}
