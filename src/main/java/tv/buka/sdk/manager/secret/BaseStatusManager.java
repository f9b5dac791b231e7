/*
 * Caches Status objects grouped by tag and relays add, delete and change events to
 * StatusListeners. Each tag's list keeps insertion order; lookup and replacement search status ids
 * across all tags, while removal searches only the given status's tag. removeStatusBySessionId is
 * the only method here that fires a callback itself; the others only edit the map.
 */
package tv.buka.sdk.manager.secret;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.buka.sdk.entity.Status;
import tv.buka.sdk.listener.StatusListener;
import tv.buka.sdk.manager.Manager;

/**
 * 类描述：管理当前所有的服务器状态
 */
public class BaseStatusManager extends Manager<StatusListener> {

	/**
	 * Maps a tag to its statuses; removal drops a tag once its list is empty, and addStatus
	 * creates the list for a tag's first status.
	 */
	private Map<String, List<Status>> statusMap = new HashMap<>();

	/*************************************** 回调 **************************************************/

	/**
	 * 添加某个视频源或发布视频 状态的回调
	 *
	 * @param status
	 */
	protected void onStatusAdd(Status status) {
		for (int i = 0; i < getListenerArr().size(); i++) {
			getListenerArr().get(i).onStatusAdd(status);
		}
	}

	/**
	 * 删除某个视频源或发布视频 状态的回调
	 *
	 * @param status
	 */
	protected void onStatusDelete(Status status) {
		for (int i = 0; i < getListenerArr().size(); i++) {
			getListenerArr().get(i).onStatusDelete(status);
		}
	}

	/**
	 * 改变某个视频源或发布视频 状态的回调
	 *
	 * @param statusOld
	 * @param statusNew
	 */
	protected void onStatusChanged(Status statusOld, Status statusNew) {
		for (int i = 0; i < getListenerArr().size(); i++) {
			getListenerArr().get(i).onStatusChanged(statusOld, statusNew);
		}
	}

	/*************************************** 状态操作 **************************************************/

	/**
	 * 清空所有的视频状态信息
	 */
	protected void clearStatusArr() {
		statusMap.clear();
	}

	/**
	 * 获取指定标签的状态集合
	 *
	 * @param tag
	 */
	protected List<Status> getStatusArr(String tag) {
		if (tag == null) {
			return null;
		}
		return statusMap.get(tag);
	}

	/**
	 * 添加状态到本地
	 *
	 * @param status
	 */
	protected void addStatus(Status status) {
		if (status == null) {
			return;
		}
		List<Status> arr;
		// No id check is made, so adding a status whose id is already present keeps both entries
		// under the tag.
		if (statusMap.containsKey(status.getTag())) {
			arr = statusMap.get(status.getTag());
		} else {
			arr = new ArrayList<>();
		}
		arr.add(status);
		statusMap.put(status.getTag(), arr);
	}

	/**
	 * 从本地删除一个视频状态
	 *
	 * @param status
	 */
	protected Status removeStatus(Status status) {
		// Only this status's tag list is searched; the same id stored under another tag is left
		// alone, and null is returned when nothing matches.
		if (statusMap.containsKey(status.getTag())) {
			Status _status = null;
			List<Status> arr = statusMap.get(status.getTag());
			for (int i = 0; i < arr.size(); i++) {
				if (arr.get(i).getStatus_id().equals(status.getStatus_id())) {
					_status = arr.remove(i);
					break;
				}
			}
			if (arr.size() == 0) {
				statusMap.remove(status.getTag());
			} else {
				statusMap.put(status.getTag(), arr);
			}
			return _status;
		} else {
			return null;
		}
	}

	/**
	 * 删除该用户相关所有的视频状态
	 *
	 * @param sessionID
	 */
	protected void removeStatusBySessionId(String sessionID) {
		Iterator<Map.Entry<String, List<Status>>> iter = statusMap.entrySet()
				.iterator();
		// Builds a new map instead of editing the lists in place; for example, if tag A holds
		// statuses of sessions s1 and s2, removing s1 fires onStatusDelete for the s1 status and
		// leaves A holding only s2, while a tag left empty is not copied.
		Map<String, List<Status>> newStatusMap = new HashMap<>();
		while (iter.hasNext()) {
			Map.Entry<String, List<Status>> entry = iter.next();
			List<Status> arr = new ArrayList<>();
			for (int i = 0; i < entry.getValue().size(); i++) {
				if (entry.getValue().get(i).getSession_id().equals(sessionID)) {
					onStatusDelete(entry.getValue().get(i));
				} else {
					arr.add(entry.getValue().get(i));
				}
			}
			if (arr.size() > 0) {
				newStatusMap.put(entry.getKey(), arr);
			}

		}
		statusMap.clear();
		statusMap.putAll(newStatusMap);
	}

	/**
	 * 在本地状态信息中，将已有相同id的状态替换
	 *
	 * @param status
	 */
	protected Status changeStatus(Status status) {
		Iterator<Map.Entry<String, List<Status>>> iter = statusMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, List<Status>> entry = iter.next();
			for (int i = 0; i < entry.getValue().size(); i++) {
				Status _status = entry.getValue().get(i);
				// Replaces at index i so the list keeps its order and returns the replaced status;
				// null means no status had that id, and the new status is then not stored
				// anywhere.
				if (_status.getStatus_id().equals(status.getStatus_id())) {
					entry.getValue().remove(i);
					entry.getValue().add(i, status);
					statusMap.put(entry.getKey(), entry.getValue());
					return _status;
				}
			}
		}
		return null;
	}

	/**
	 * 根据statusId获取相应的状态
	 *
	 * @param statusId
	 * @return
	 */
	protected Status getStatus(String statusId) {
		Iterator<Map.Entry<String, List<Status>>> iter = statusMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, List<Status>> entry = iter.next();
			for (Status status : entry.getValue()) {
				if (status.getStatus_id().equals(statusId)) {
					return status;
				}
			}
		}
		return null;
	}
}
