/*
 * Keeps a list of listeners of type L for subclasses to notify in turn; addListener skips a
 * listener already equal to one in the list, so registering it twice still calls it once.
 */
package tv.buka.sdk.manager;

import java.util.ArrayList;

/**
 *
 * 类描述：Manager基类，单例管理类的父类，通过添加子类的Listener完成管理类的传递，<br/>
 */
public class Manager<L> {

	protected final int FLAG_SERVER_SESSION = 1;
	protected ArrayList<L> listenerArr;

	public Manager() {
		listenerArr = new ArrayList<>();
	}

	/**
	 * 添加管理类的Listener
	 *
	 * @param listener
	 */
	public void addListener(L listener) {
		if (!listenerArr.contains(listener)) {
			listenerArr.add(listener);
		}
	}
		/**
		 * 移除管理类的Listener
		 *
		 * @param listener
		 */
		public void removeListener(L listener) {
			listenerArr.remove(listener);
		}

		/**
		 * 清空管理类的Listener
		 */
		public void clearListener() {
			listenerArr.clear();
		}

		/**
		 * Returns the live list, not a copy, so the notify loops in subclasses read it directly.
		 */
		public ArrayList<L> getListenerArr() {
			return listenerArr;
		}

}
