/*
 * Serializes URL loads across AnswerWebView instances so only one page loads at a time. add starts
 * loading at once when nothing is current, otherwise it queues the entry, replacing any entry
 * already waiting for the same web view. doNext, called when a page finishes, drops the current
 * entry and starts the waiting entry whose position is nearest the last value given to
 * setPosition.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.webview;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class WebViewQuene {
	private static class WaitInfo {

		AnswerWebView webView;
		int position;
		String url;

		public WaitInfo(AnswerWebView webView, int position, String url) {
			this.webView = webView;
			this.position = position;
			this.url = url;
		}
	}

	private List<WaitInfo> waitInfos = new ArrayList<>();
	private WaitInfo current;
	private int position;

	public synchronized void add(AnswerWebView webView, String url, int position) {
		WaitInfo info = new WaitInfo(webView, position, url);
		if (current != null) {
			for (WaitInfo waitInfo : waitInfos) {
				if (waitInfo.webView.equals(webView)) {
					waitInfos.remove(waitInfo);
					break;
				}
			}

			waitInfos.add(info);

		} else {
			waitInfos.add(info);
			current = info;
			doLoad(current);
		}
	}

	private void doLoad(final WaitInfo info) {
		// The load runs on the main thread after 80 ms.
		TaskUtils.postMainTaskDelay(new Task() {
			@Override
			public void run() throws Exception {
				info.webView.loadUrl(info.url);
			}
		}, 80);
	}

	synchronized void doNext() {
		// 当前已经执行完毕
		waitInfos.remove(current);
		current = null;

		if (waitInfos.size() == 0) {
			return;
		}

		// pick the waiting entry closest to the current position
		int minA = 100;
		// If every waiting entry is 100 or more positions away, the first one is kept. For
		// example, with position 3 and entries at 7 and 2, the loop picks 7 (distance 4) and then
		// 2 (distance 1).
		WaitInfo find = waitInfos.get(0);
		for (int i = 0; i < waitInfos.size(); i++) {
			WaitInfo info = waitInfos.get(i);
			if (Math.abs(info.position - position) < minA) {
				minA = Math.abs(info.position - position);
				find = info;
				if (minA == 0) {
					break;
				}
			}
		}

		current = find;
		doLoad(find);
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
