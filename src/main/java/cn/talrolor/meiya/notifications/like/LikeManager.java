/*
 * Keeps a process-wide cache of goods keyed by id, so like count and like id stay consistent
 * across screens. saveGood stores or updates an entry and calls DataSyncManager only when
 * something changed. applyCachedLike copies the cached values back onto another Good instance.
 */
package cn.talrolor.meiya.notifications.like;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.data.DataSyncManager;

import java.util.HashMap;

/**
 * manage all like 
 *
 */
public class LikeManager {
	
	/**
	 * Created lazily on the first save and null until then, which applyCachedLike treats as
	 * nothing cached.
	 */
	public HashMap<Long, Good> goodMap;
	
	private static LikeManager instance = new LikeManager();
	
	private LikeManager()
	{
	}
	
	public static LikeManager getInstance()
	{
		return instance;
	}
	
	/**
	 * All four sync methods simply delegate to saveGood.
	 */
	public void syncGood(Good good){
		saveGood(good);
	}
	
	public void syncGoodCount(Good good){
		saveGood(good);
	}
	
	public void syncGoodLike(Good good){
		saveGood(good);
	}
	
	public void syncGoodState(Good good){
		saveGood(good);
	}
	
	/**
	 * save good in global goodMap
	 */
	public void saveGood(Good good){

		if(goodMap == null){
			goodMap = new HashMap<Long, Good>();
		}
		
		// For a known id, only like_count and like_id are copied into the stored object; if both
		// already match, it returns without syncing.
		if(goodMap.containsKey(good.id)){
			Good goodInMap = goodMap.get(good.id);
			if(good.like_count != goodInMap.like_count || good.like_id != goodInMap.like_id)
			{
				goodInMap.like_count = good.like_count;
				goodInMap.like_id = good.like_id;
			}else
			{
				return;
			}
		}else
		{
			// A new id stores the passed object itself.
			goodMap.put(good.id, good);
		}
		
		DataSyncManager.getInstance(APP.getInstance()).syncWhenGoodLikeChanged(good);
	}
	
	/**
	 * apply cached like-info to goodItem
	 * @return true if the good was updated
	 */
	public boolean applyCachedLike(Good good){
		
		if(goodMap == null || good == null){
			return false;
		}
		
		boolean isUpdated = false;
		if(goodMap.containsKey(good.id)){
			Good gInMap = goodMap.get(good.id);
			// Example: with cached like_count 5 and incoming 4, the incoming good is set to 5 and
			// true is returned.
			if(good.like_count != gInMap.like_count || good.like_id != gInMap.like_id)
			{
				good.like_count = gInMap.like_count;
				good.like_id = gInMap.like_id;
				isUpdated = true;
			}
		}
		
		return isUpdated;
	}
}
