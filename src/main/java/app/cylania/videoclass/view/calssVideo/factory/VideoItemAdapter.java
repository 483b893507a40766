/*
 * Lays out classroom video tiles and the placeholder ("seat") events that mark where a tile
 * belongs. checkPlatFormData splits the member list into a speaker list and a seat list, and
 * refreshSpeaker and refreshStudent then call setViewItem for each uid. setViewItem sizes and
 * places each VideoItemView according to the current seat mode (single, row, column, float or
 * classic). When a tile is not sitting in its slot, setViewItem sends a SeatEvent on RxBus
 * instead. getView lazily attaches views that VideoItemFactory hands out. The same mutable lists
 * and offsets are shared by every method, so callers are expected to run on one thread; only
 * mOnlyLookTeachers is guarded by a lock.
 */
package app.cylania.videoclass.view.calssVideo.factory;

import ai.velmerel.kit.video.VideoEngine;

import android.content.Context;
import android.view.View;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.eventbus.RxBus;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.UIUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.helper.ClassManager;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.calssVideo.SeatBgLayout;
import app.cylania.videoclass.view.calssVideo.SeatEvent;
import app.cylania.videoclass.view.calssVideo.SeatVideoLayout;
import app.cylania.videoclass.view.calssVideo.VideoShowLayout;
import app.cylania.videoclass.view.calssVideo.iml.OnDataRefreshCallback;
import app.cylania.videoclass.view.calssVideo.manage.HierarchyManager;
import app.cylania.videoclass.view.video.OnVideoTouchCallbak;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.videoclass.view.video.iml.OnCameraPreviewCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频适配器
 */
public class VideoItemAdapter extends BaseVideoAdapter {
	private static final String TAG = "VideoItemAdapter";
	/**
	 * 视频与布局实体
	 */
	public VideoItemFactory mItemFactory;
	/**
	 * Keyed by boxed uid and holding the last SeatEvent sent for that uid, so sendSeatEvent can
	 * drop repeats; clearEventList empties it, which makes the next event for each uid go out
	 * again.
	 */
	public final HashMap mSeatEventMap;
	/**
	 * Ordered uids behind size, getData and getPostionByUId; the addData overloads fill it, and
	 * removeData(long, ClassInfo) takes entries out.
	 */
	public final ArrayList mVideoIdList;
	/**
	 * Guards every read and write of mOnlyLookTeachers, the one collection here that is touched
	 * under a lock.
	 */
	public final Object lookTeachersLock = new Object();
	/**
	 * 上课时实际的教室视频list
	 */
	public List<Long> mSeatList, mOnlyLookTeachers;
	public final Context mContext;
	/**
	 * Number of grid columns in classic mode; setSeatLayoutMode sets it to 1, but each classic
	 * pass through setViewItem puts it back to 2.
	 */
	public int mSeatColumnCount = 2;
	/**
	 * Horizontal shift added to classic-mode tiles: 0 when the side area is collapsed, the seat
	 * width otherwise.
	 */
	public float mCurrentMoveX;
	/**
	 * 讲台视频list
	 */
	public List<Long> mSpeakerList;
	/**
	 * 显示视频布局
	 */
	public final VideoShowLayout mShowLayout;
	/**
	 * Sentinel uid that stands for an empty podium; refreshSpeaker passes it to setViewItem, which
	 * then shows or hides the podium placeholder rather than a video.
	 */
	public static final int SPEAKER_NOT_ENTER = -2;
	public OnVideoTouchCallbak mVideoTouchCallback;
	//移动的距离
	public float mSingleViewX;
	public float mSingleViewY;
	//位移
	public int mMoveX;
	public int mMoveY;
	/**
	 * Float-mode offsets; left is mFloatViewX plus the float margin, and top adds mFloatViewY.
	 */
	public float mFloatViewX = 0;
	public float mFloatViewY = 0;
	/**
	 * Grid cell of the last classic-mode student tile: row = index / mSeatColumnCount, column =
	 * index % mSeatColumnCount.
	 */
	public int mRow;
	public int mColumn;
	public DataTransformUserData mClassDataManager;
	public OnDataRefreshCallback mDataRefreshCallback;
	public SeatBgLayout mSeatBgLayout;
	public SeatVideoLayout mSeatLayout;

	/**
	 * Cap on visible seat tiles in classic mode; it is static, so when refreshStudent sets it to 8
	 * or 9 the change reaches every adapter instance.
	 */
	public static int mMaxShowCount = 6;

	@Override
	public void setClassDataManager(DataTransformUserData dataTransformUserData) {
		// The factory keeps its own reference as well, so a new manager is passed through to keep
		// both in step.
		mClassDataManager = dataTransformUserData;
		if (null != mItemFactory) {
			mItemFactory.setDataTransformUserData(dataTransformUserData);
		}
	}

	public VideoItemAdapter(Context context, VideoShowLayout videoShowLayout, OnVideoTouchCallbak callbak) {
		mContext = context;
		mShowLayout = videoShowLayout;
		this.mVideoTouchCallback = callbak;
		mSeatList = new ArrayList<>();
		mSpeakerList = new ArrayList<>();
		mOnlyLookTeachers = new ArrayList<>();
		mItemFactory = new VideoItemFactory(context);
		mSeatEventMap = new HashMap();
		mVideoIdList = new ArrayList();
	}

	@Override
	public int size() {
		return mVideoIdList.size();
	}

	@Override
	public VideoItemView getData(int position) {
		ArrayList arrayList = mVideoIdList;
		if (null == arrayList || arrayList.isEmpty()) {
			return null;
		}
		// The position is not range-checked beyond the empty test, so it must be below size();
		// going through getView also attaches the view if it is detached.
		return getView((Long) mVideoIdList.get(position));
	}

	@Override
	public int getPostionByUId(long uid) {
		// The long uid is boxed to a Long, so it matches the stored Long entries; the result is -1
		// when the uid is absent.
		return mVideoIdList.indexOf(uid);
	}

	public void setOnDataRefreshCallback(OnDataRefreshCallback callback) {
		mDataRefreshCallback = callback;
	}

	/**
	 * 获取讲台uid
	 *
	 * @return
	 */
	@Override
	public long getSpeakerUId() {
		// Returns 0 before a manager is set; getView treats uid 0 as "no view".
		return mClassDataManager != null ? mClassDataManager.getMSpeakerUId() : 0;
	}

	/**
	 * 获取学生席list
	 *
	 * @return
	 */
	@Override
	public List<Long> getSeatingDataList() {
		return mSeatList;
	}

	/**
	 * 获取讲台list
	 *
	 * @return
	 */
	@Override
	public List<Long> getSpeakerDataList() {
		return mSpeakerList;
	}

	/**
	 * 移除某个item
	 *
	 * @param videoItemView
	 */
	public void removeData(VideoItemView videoItemView) {
		// Detaching from the parent layout and dropping from the factory are separate steps, so a
		// view that was never attached still leaves the factory.
		if (videoItemView != null && videoItemView.getParent() != null && mShowLayout != null) {
			mShowLayout.removeView(videoItemView);
		}
		if (null != videoItemView) {
			mItemFactory.removeView(videoItemView.getUId());
		}
	}

	/**
	 * 移除节点
	 *
	 * @param uId
	 */
	public void removeData(long uId, ClassInfo classInfo) {
		// With a long argument, remove resolves to remove(Object) on the boxed Long, so the entry
		// is removed by value and not by index.
		mVideoIdList.remove(uId);
		//移除前对象进行状态重置
		VideoItemView videoItemView = getView(uId);
		if (null != videoItemView) {
			videoItemView.mCurrentDealState = VideoDealState.SEATING;
			if (mItemFactory != null) {
				mShowLayout.removeView(videoItemView);
				mItemFactory.removeView(videoItemView.getUId());
			}
		}
		//移除只看讲台和老师
		synchronized (lookTeachersLock) {
			mOnlyLookTeachers.remove(uId);
		}
		// refreshStudent runs only when the uid really left the seat list, which avoids a relayout
		// for non-members.
		if (mSeatList.contains(uId)) {
			boolean isDelete = mSeatList.remove(uId);
			if (isDelete) {
				refreshStudent(classInfo);
			}
		}
		// The speaker area is always refreshed, because the removed uid may have been the speaker.
		mSpeakerList.remove(uId);
		refreshSpeaker(classInfo);
		//去掉占位图
		if (ClassConfigManager.Companion.getGroupStatus() != 2) {
			sendSeatEvent(uId, false);
		}
	}

	/**
	 * 发送占位图view显示
	 *
	 * @param uId
	 * @param left
	 * @param top
	 * @param width-宽
	 * @param height-高
	 */
	public void sendSeatEvent(long uId, int width, int height, int left, int top, boolean isShow
			, boolean isShowSeatEvent) {
		//右侧已收起，要把占位图往右侧边栏内部移动
		if (isShowSeatEvent && isShow) {
			// Only in seat mode 3 with drawer mode 1 or 2 is a shown placeholder pushed right by
			// the seat width, e.g. left 40 with seat width 200 becomes 240.
			if (ClassConfigManager.Companion.getSeatMode() == 3) {
				if (ClassConfigManager.Companion.getSeatDrawerMode() == 1
						|| ClassConfigManager.Companion.getSeatDrawerMode() == 2) {
					if (null != CalculateCourseUtils.Companion.getInstance().getClassInfo()) {
						left = (int) (left + CalculateCourseUtils.Companion.getInstance().getClassInfo().getSeatWidth());
					}
				}
			}
		}
		// Forwards with type 0, so placeholders sent through this overload are deduplicated by
		// position and visibility only, not by size.
		sendSeatEvent(uId, width, height, left, top, 0, isShow);
	}

	/**
	 * 发送占位图view显示
	 *
	 * @param uId
	 * @param left
	 * @param top
	 * @param width-宽
	 * @param height-高
	 */
	public void sendSeatEvent(long uId, int width, int height, int left, int top, int type, boolean isShow) {
		// Type 1 events are skipped when visibility, size and position all match the cached event.
		// Other types are skipped when uid, position, type and visibility match, so a size-only
		// change with type 0 is not resent. Example: a cached 100x80 at (10,20) shown, resent as
		// 120x80 at (10,20) with type 0, is dropped.
		SeatEvent seatEvent = (SeatEvent) mSeatEventMap.get(uId);
		if (null == seatEvent) {
			seatEvent = new SeatEvent(uId);
			mSeatEventMap.put(uId, seatEvent);
		} else {// 优化射线 type=1 判断事件数据是否更新
			if (type == 1 && isShow == seatEvent.isShow() && width == seatEvent.getWidth() && height == seatEvent.getHeight() && top == seatEvent.getTop() && left == seatEvent.getLeft()) {
				return;
			} else if (type != 1 && uId == seatEvent.getuID() && left == seatEvent.getLeft() && top == seatEvent.getTop() && type == seatEvent.getType() && isShow == seatEvent.isShow()) {
				return;
			}
		}
		// The cached instance is updated in place and then posted, so the map always holds the
		// last state sent for each uid.
		seatEvent.setHeight(height);
		seatEvent.setWidth(width);
		seatEvent.setLeft(left);
		seatEvent.setTop(top);
		seatEvent.setType(type);
		seatEvent.setShow(isShow);
		RxBus.send(seatEvent);
	}

	/**
	 * 显示或隐藏占位图view
	 *
	 * @param uId
	 * @param isShow
	 */
	public void sendSeatEvent(long uId, boolean isShow) {
		// Zero size and position with isShowSeatEvent false, so no drawer shift is applied; used
		// mostly to hide a placeholder.
		sendSeatEvent(uId, 0, 0, 0, 0, isShow, false);
	}

	/**
	 * 隐藏占位图view
	 *
	 * @param uId
	 */
	public void hideNoSpeakerIcon(long uId) {
		// Hides the placeholder for the given uid through the same path as every other hide, so
		// the dedupe cache is updated too.
		sendSeatEvent(uId, false);
	}

	/**
	 * 移动
	 *
	 * @param classInfo
	 * @param movedX
	 * @param movedY
	 */
	public void onMoveView(ClassInfo classInfo, int movedX, int movedY) {
		//被移动的view
		updateMoveView(movedX, movedY);
		// Both areas are laid out again so every tile picks up the new mMoveX/mMoveY; speaker
		// first, then seats.
		refreshSpeaker(classInfo);
		refreshStudent(classInfo);
	}

	/**
	 * Entry point when the platform membership changes. It returns without touching anything if no
	 * data manager is set, so no lists change in that case.
	 */
	public void refreshPlatFormData(ClassInfo classInfo, List<Long> members, long speakerUid) {
		if (mClassDataManager == null) {
			LogPathUtils.setLogIsVideo_W(TAG, "==refreshPlatFormData== classDataManager is null");
			return;
		}
		//设置讲台和座位视频uid
		checkPlatFormData(classInfo, members, speakerUid);
		// An empty member list means nobody is on the platform. The loop walks a copy from
		// getSeatList, so removeData can safely shrink the real lists while it runs.
		if (!members.isEmpty()) {
			refreshSpeaker(classInfo);
			refreshStudent(classInfo);
			//这些视频数据当前显示模式下不显示
			if (!mClassDataManager.getMNeedStepDownList().isEmpty()) {
				// mNeedStepDownList was just rebuilt by checkPlatFormData with uids that had to
				// leave; their placeholders are hidden here.
				for (Long uId : mClassDataManager.getMNeedStepDownList()) {
					if (uId != null && uId != 0) {
						sendSeatEvent(uId, false);
					}
				}
			}
		} else {
			for (Long uid : getSeatList()) {
				removeData(uid, classInfo);
			}
		}
	}

	/**
	 * 整理数据(处理上台下台)
	 *
	 * @param members    -数据
	 * @param speakerUid -讲台uid
	 */
	public void checkPlatFormData(ClassInfo classInfo, List<Long> members, long speakerUid) {
		// Caps the members at the platform limit. Example: limit 4, members [a,b,c,d,e], the
		// speaker absent and no group running, so the limit becomes 3 and members become [a,b,c].
		// If self was e and closeToSpeaker is set, members become [e,a,b] with the speaker moved
		// to the front if present; otherwise they become [a,b,e].
		int platformCount = ClassConfigManager.Companion.getMaxPlatformCount();
		LogUtils.debugI(TAG, "checkPlatFormData===before members=" + members + " platformCount=" + platformCount + ", speakerUId: " + speakerUid);
		if (members.size() >= platformCount) {
			LogUtils.debugI(TAG, "checkPlatFormData===subList");
			if (!members.contains(speakerUid) && !ClassConfigManager.Companion.isGroupStarting()) {
				platformCount--;
			}
			long mySelfUId = NeuApiUtils.getInstance().getMySelfUId();
			boolean isContainSelf = members.contains(mySelfUId);
			// members becomes a subList view, so the adds and removes below also change the list
			// the caller passed in.
			members = members.subList(0, platformCount);
			LogUtils.debugI(TAG, "checkPlatFormData===A members:%s", members);
			//是否需要修复学生席中的自己
			if (isContainSelf && !members.contains(mySelfUId)
					&& (platformCount != 1 || !members.contains(speakerUid))) {
				boolean closeToSpeaker = ClassConfigManager.Companion.getCloseToSpeaker();
				if (closeToSpeaker) {
					members.add(0, mySelfUId);
					// Index-based remove: drops the last member to make room for self, which was
					// added at the front.
					members.remove(members.size() - 1);
					//找到讲台的uid然后放到最前面
					int i = members.indexOf(speakerUid);
					if (i != -1) {
						members.remove(i);
						members.add(0, speakerUid);
					}
				} else {
					members.remove(members.size() - 1);
					members.add(mySelfUId);
				}
			}
		}
		LogUtils.debugI(TAG, "checkPlatFormData=== after members:%s", members);
		// Outside a group session the speaker never stays in the seat list; this removal happens
		// before the snapshot below is taken.
		if (!ClassConfigManager.Companion.isGroupStarting()) {
			mSeatList.remove(speakerUid);
		}
		//修复后members的数据
		LogPathUtils.setLogIsVideo_I(TAG, "==checkPlatFormData== members:%s,speakerUId:%d,mSpeakerList:%s,mSeatList:%s", members, speakerUid, mSpeakerList, mSeatList);
		if (mClassDataManager != null) {
			mClassDataManager.getMNeedStepDownList().clear();
		}
		// Snapshot of everyone who was on the platform before; the loops below take out each
		// current member, so whoever remains afterward has left the platform.
		List<Long> tempList = new ArrayList<>();
		tempList.addAll(mSpeakerList);
		tempList.addAll(mSeatList);
		mSpeakerList.clear();
		mSeatList.clear();
		int openOnlyShowHostVideoNum = ClassConfigManager.Companion.getOpenOnlyShowHostVideoNum();
		synchronized (lookTeachersLock) {
			mOnlyLookTeachers.clear();
		}
		long teacher = ClassConfigManager.Companion.getTeacher();
		int indexTeacher = members.indexOf(teacher);
		// When the host-only view is on, the first N members keep full visibility. If the teacher
		// is among those N, one extra member (index up to N) also gets in. Example: N=2 and
		// members [t,a,b,c] with t as teacher gives [t,a,b].
		if (openOnlyShowHostVideoNum > 0) {
			for (int index = 0; index < members.size(); index++) {
				Long longUId = members.get(index);
				long uId = longUId;
				if (!tempList.isEmpty()) {
					tempList.remove(longUId);
				}
				if (index < openOnlyShowHostVideoNum
						|| ((indexTeacher < openOnlyShowHostVideoNum) && (uId != teacher) && (indexTeacher >= 0) && (index - 1 < openOnlyShowHostVideoNum))) {
					synchronized (lookTeachersLock) {
						if (!mOnlyLookTeachers.contains(longUId)) {
							mOnlyLookTeachers.add(longUId);
						}
					}
				}
				// During a group session the speaker is treated as an ordinary seat; only seat
				// entries get replacePlatForm.
				if (uId == speakerUid && !ClassConfigManager.Companion.isGroupStarting()) {
					if (!mSpeakerList.contains(longUId)) mSpeakerList.add(longUId);
					if (mClassDataManager != null) {
						mClassDataManager.updateSeatInfo(uId, true);
					}
				} else {
					if (!mSeatList.contains(longUId)) mSeatList.add(longUId);
					if (mClassDataManager != null) {
						mClassDataManager.updateSeatInfo(uId, true);
						mClassDataManager.replacePlatForm(true, uId);
					}
				}
			}
		} else {
			for (int index = 0; index < members.size(); index++) {
				Long longUId = members.get(index);
				long uId = longUId;
				if (!tempList.isEmpty()) {
					tempList.remove(longUId);
				}
				if (uId == speakerUid && !ClassConfigManager.Companion.isGroupStarting()) {
					if (!mSpeakerList.contains(longUId)) mSpeakerList.add(longUId);
					if (mClassDataManager != null) {
						mClassDataManager.updateSeatInfo(uId, true);
					}
				} else {
					if (!mSeatList.contains(longUId)) mSeatList.add(longUId);
					if (mClassDataManager != null) {
						mClassDataManager.updateSeatInfo(uId, true);
						mClassDataManager.replacePlatForm(true, uId);
					}
				}
			}
		}
		LogPathUtils.setLogIsVideo_I(TAG, "checkPlatFormData tempList:%s", tempList.toString());
		// For each departed uid, a tile that is resting in its seat is removed and recorded for
		// step-down. A tile that is detached or in another state keeps its view and only loses its
		// placeholder; a tile being dragged is left alone.
		for (Long uId : tempList) {
			if (mClassDataManager != null) {
				mClassDataManager.updateSeatInfo(uId, false);
				VideoItemView videoItemView = getView(uId);
				if (null != videoItemView) {
					if (videoItemView.mCurrentDealState == VideoDealState.SEATING && !videoItemView.mIsMoveIng) {
						removeData(videoItemView.getUId(), classInfo);
						//移除全部，对成员列表进行刷新
						mClassDataManager.replaceListPlatForm(false, tempList);
						//将这些uid保存
						mClassDataManager.getMNeedStepDownList().add(uId);
					} else {
						if (videoItemView.mCurrentDealState != VideoDealState.SEATING && !videoItemView.mIsMoveIng) {
							if (ClassConfigManager.Companion.getGroupStatus() != 2) {
								sendSeatEvent(videoItemView.getUId(), false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新讲台
	 *
	 * @param classInfo
	 */
	public void refreshSpeaker(ClassInfo classInfo) {
		LogUtils.i(TAG, "refreshSpeaker=" + mSpeakerList);
		// An empty speaker list turns into the SPEAKER_NOT_ENTER sentinel, so the pool and
		// setViewItem still get a uid to work with.
		long uId = mSpeakerList.isEmpty() ? SPEAKER_NOT_ENTER : mSpeakerList.get(0);
		mItemFactory.mVideoPool.updateUId(uId);
		if (mClassDataManager == null) return;
		int total = mClassDataManager.getSeatTotalSize();
		// Column mode caps the total at the normal count and then at 7, matching the same caps in
		// refreshStudent so both areas use the same total.
		if (ConstantUtils.isSeatModeInColumn()) {
			if (total >= CalculateCourseUtils.Companion.getInstance().getMNormalNum()) {
				total = CalculateCourseUtils.Companion.getInstance().getMNormalNum();
			}
			//竖向模式最多显示7个人
			if (total > 7) {
				total = 7;
			}
		}
		// The speaker always takes slot 0 of the layout.
		setViewItem(uId, 0, classInfo, total);
	}

	/**
	 * 学生
	 *
	 * @param classInfo
	 */
	@Override
	public void refreshStudent(ClassInfo classInfo) {
		if (mClassDataManager == null) {
			LogUtils.i(TAG, "refreshStudent=== mClassDataManager is NUll");
			return;
		}
		LogUtils.i(TAG, "The blackboard related refreshStudent--refreshStudent  mStudentList:%s", mSeatList);
		if (!mSeatList.isEmpty()) {
			int totalSize = mClassDataManager.getSeatTotalSize();
			if (ConstantUtils.isSeatModeInColumn()) {
				if (totalSize >= CalculateCourseUtils.Companion.getInstance().getMNormalNum()) {
					totalSize = CalculateCourseUtils.Companion.getInstance().getMNormalNum();
				}
				// 竖向模式最多显示7个人
				if (totalSize > 7) {
					totalSize = 7;
				}
			}
			if (totalSize != 0) {
				// One slot is reserved for the speaker unless a group session is running. Example:
				// total 5 with 6 seated gives 4 shown; the 2 overflow uids are marked off-seat and
				// trimmed from mSeatList.
				int showCount = totalSize - 1;
				if (ClassConfigManager.Companion.isGroupStarting()) showCount = totalSize;
				LogUtils.debugI(TAG, "refreshStudent   mSpeakerList:%s ,mBlackboardList:%s ,mSeatList:%s,totalSize:%s", mSpeakerList, mShowLayout.mBlackboardList, mSeatList, totalSize);
				//可显示总数
				if (showCount > mSeatList.size()) {
					showCount = mSeatList.size();
				}
				//暂时将超过可显示总数的保存其他
				List<Long> tempList = new ArrayList(mSeatList.subList(showCount, mSeatList.size()));
				//保存有效的
				List<Long> validList = new ArrayList<>(mSeatList.subList(0, showCount));
				mSeatList.clear();
				mSeatList.addAll(validList);
				//回收无效的vuid对象
				mItemFactory.mVideoPool.updateUIds(mSpeakerList, mShowLayout.mBlackboardList, validList);
				if (mClassDataManager != null) {
					for (Long uid : tempList) {
						//移除
						mClassDataManager.updateSeatInfo(uid, false);
						mItemFactory.byIdFindItem(uid);
					}
				}
			}
			int size = mSeatList.size();
			//最多显示的视频个数
			if (ConstantUtils.isSeatModeInSingle() || ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat()) {
			} else {
				if (ClassConfigManager.Companion.getPlatformCount() == 9) {
					if (ClassConfigManager.Companion.isGroupStarting()) {
						mMaxShowCount = 9;
					} else {
						mMaxShowCount = 8;
					}
				}
				if (size > mMaxShowCount) {
					size = mMaxShowCount;
				}
			}
			for (int i = 0; i < size; i++) {
				long uId = mSeatList.get(i);
				if (ConstantUtils.isSeatModeInSingle() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInFloat()) {
					if (ClassConfigManager.Companion.isGroupStarting()) {//班组
						setViewItem(uId, i, classInfo, totalSize);
					} else {
						// In these modes slot 0 belongs to the speaker, so seat i takes slot i+1;
						// in a group session there is no separate speaker slot.
						setViewItem(uId, (i + 1), classInfo, totalSize);
					}
				} else {
					setViewItem(uId, i, classInfo, totalSize);
				}
			}
		} else {
			//清理全部
			mItemFactory.mVideoPool.updateUIds(mSpeakerList, mShowLayout.mBlackboardList, new ArrayList<>());
		}
		long selfUid = NeuApiUtils.getInstance().getMySelfUId();
		// When self is on neither the platform nor the blackboard, its view is still attached but
		// shrunk to 1x1, made transparent and parked at the origin, so the local video stays bound
		// without showing.
		if (selfUid != 0 && !mSpeakerList.contains(selfUid) && !mSeatList.contains(selfUid) && !mShowLayout.mBlackboardList.contains(selfUid)) {
			VideoItemView selfView = getView(selfUid);
			if (null != selfView && selfView.getParent() == null) {
				mShowLayout.addView(selfView);
				selfView.updateIsDisplay(true);
				if (mClassDataManager != null) {
					UserData dbData = mClassDataManager.getUserDataById(selfUid);
					if (dbData != null && dbData.isNet()) {
						setInfo(selfView, dbData);
					}
				}
			}
			if (null != selfView) {
				setHideVideoView(selfView);
			}
		}
	}

	/**
	 * 选中的视频缩小，隐藏了
	 *
	 * @param videoItem
	 */
	public void setHideVideoView(VideoItemView videoItem) {
		// A 1x1 transparent tile at the origin keeps the view in the hierarchy while making it
		// invisible; setVisibility is not changed.
		videoItem.setVideoParams(1, 1);
		//将移动到最左上角
		videoItem.setX(0); //放到左上角
		videoItem.setAlpha(0);
		videoItem.setY(0);//放到左上角
		LogUtils.i(TAG, "setHideVideoView");
	}

	/**
	 * 手势抬起需要判断是否切换视频位置
	 *
	 * @param up
	 */
	public VideoItemView onNeedExChangeView(VideoItemView up, float upX, float upY, ClassInfo classInfo) {
		// Only a tile that was last in a seat can trigger a swap. Raw touch coordinates are turned
		// into layout coordinates by subtracting the margins, notch, tool width and title height,
		// and then tested strictly inside each other tile's stored origin rectangle. The speaker
		// is checked before seats, and the first hit wins.
		if (up.ismLastIsSeat() == false) {
			return null;
		}
		float x = upX - classInfo.getMaginLeft() - classInfo.getNotchWidth() - classInfo.getToolWidth();
		float y = upY - classInfo.getMaginTop() - classInfo.getTitleLayoutHeight();
		List<Long> data = getSeatList();
		for (Long vuid : data) {
			if (vuid != up.getUId()) {
				VideoItemView exchangeView = getView(vuid);
				if (null == exchangeView) continue;
				int viewStart = exchangeView.mOrginLeft;
				//计算view的top--会变，大窗小窗属于讲台但是显示的位置不一样
				int viewTop = exchangeView.mOrginTop;
				int viewEnd = viewStart + exchangeView.mOrginWidth;
				int viewBottom = exchangeView.mOrginHeight + viewTop;
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("isNeedChangeView  viewStart=")
						.append(viewStart)
						.append(",viewTop=")
						.append(viewTop)
						.append(",viewBottom=")
						.append(viewBottom)
						.append(",viewEnd=")
						.append(viewEnd)
						.append(",upX=")
						.append(x).append("upY=")
						.append(y)
						.append(" UId=")
						.append(exchangeView.getUId());
				LogUtils.debugI(TAG, stringBuilder.toString());
				if ((x > viewStart && x < viewEnd) && (y > viewTop && y < viewBottom)) {
					LogUtils.debugI(TAG, "isNeedChangeView  true");
					return exchangeView;
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有
	 *
	 * @return
	 */
	public List<Long> getSeatList() {
		// A fresh list holding speakers first and then seats, so callers can change the real lists
		// while iterating over it.
		List<Long> list = new ArrayList<>();
		list.addAll(mSpeakerList);
		list.addAll(mSeatList);
		return list;
	}

	public final void updateMoveView(int x, int y) {
		LogUtils.debugI(TAG, "onUpdateMoveView x:%d , y:%d", x, y);
		mMoveX = x;
		mMoveY = y;
	}

	/**
	 * 判断list是否包含此
	 *
	 * @param datas
	 * @param uid
	 * @return
	 */
	@Override
	public boolean isContains(List<Long> datas, long uid) {
		// Null and empty lists both count as "not contained".
		if (null == datas || datas.isEmpty()) return false;
		return datas.indexOf(uid) != -1;
	}

	public void addData(List<Long> mData) {
		// Replaces the whole ordered list.
		mVideoIdList.clear();
		mVideoIdList.addAll(mData);
	}

	//数据改变刷新
	public void addData(long uid) {
		// Skips duplicates.
		if (!mVideoIdList.contains(uid)) mVideoIdList.add(uid);
	}

	/**
	 * 针对白板视频退出后伸缩的处理
	 * VideoItemView 是否在白板上方
	 */
	public void addData(long uid, int boradIndex) {
		// The bound is checked against the size before any removal, and Math.min clamps after it.
		// Example: [a,b,c] with b at 3 becomes [a,c,b]. An index above the current size leaves the
		// list untouched.
		if (boradIndex <= size()) {
			if (mVideoIdList.indexOf(uid) != -1) mVideoIdList.remove(uid);
			mVideoIdList.add(Math.min(boradIndex, size()), uid);
		}
	}

	public void addView(VideoItemView itemView, UserData userData) {
		if (null != itemView && itemView.getParent() == null) {
			mShowLayout.addView(itemView);
			itemView.updateIsDisplay(true);
		}
		if (null != itemView) {
			// Only user data marked isNet is applied; otherwise the refresh callback is asked to
			// fetch data, and only for positive uids.
			if ((userData != null && userData.isNet())) {
				setInfo(itemView, userData);
			} else {
				if (mDataRefreshCallback != null) {
					if (itemView.getUId() > 0) mDataRefreshCallback.onUpdateUserInfo(itemView.getUId());
				}
			}
		}
	}

	/**
	 * 填充数据资料
	 *
	 * @param itemView
	 * @param dbData
	 */
	public void setInfo(VideoItemView itemView, UserData dbData) {
		// Copies one user's state onto the tile. For self it also syncs the camera:
		// frontFaceCamera 1 asks for the back camera and anything else for the front. It switches
		// only when the engine's current position (0 front, 1 back) differs, so repeated calls do
		// not keep flipping the camera.
		if (null == itemView || null == dbData) {
			if (null == itemView) {
				LogPathUtils.setLogIsVideo_W(TAG, "==setInfo==itemView in null");
			} else {
				LogPathUtils.setLogIsVideo_W(TAG, "==setInfo==userData is NUll");
			}
			return;
		}
		itemView.setTextShow(dbData.getNickName());
		itemView.setRole(dbData.getRoleType());
		itemView.setUId(dbData.getUid());
		itemView.setCupNumView(dbData.getCupCount());
		itemView.setCameraState(dbData); // 设置视频关闭显示头像昵称
		itemView.setMacState(dbData); //设置静音状态
		if (dbData.isAppInBackground()) {
			itemView.setAppInBackground();
		} else {
			itemView.setAppInForeground();
		}
		itemView.showHandupView(dbData.isHandUp()); //展示举手状态
		if (ConstantUtils.isStudent(dbData.getRoleType())) { //学生
			itemView.setVideoDrawState(dbData.isBrush());
		}
		itemView.setUserName(dbData.getNickName());
		if (dbData.getUid() == mClassDataManager.getMSelfUid()) { // 是自己
			LogPathUtils.setLogIsVideo_I(TAG, "==setInfo== mySelf");
			if (null != itemView.getVideoView()) {
				itemView.setRefreshTransform(dbData.isCameraMirror(), dbData);
			} else {
				LogPathUtils.setLogIsVideo_W(TAG, "==setInfo== videoView is Null");
			}
			int facing = VideoEngine.getInstance().getCameraPosition(); //0:front ; 1:back.
			if (dbData.getFrontFaceCamera() == 1) { // 1:后置
				LogPathUtils.setLogIsVideo_I(TAG, "==setInfo  == facing:%d,frontFaceCamera:LENS_FACING_BACK", facing);
				if (facing != 1) {
					ClassManager.Companion.getInstance().setSwitchCamera(itemView.getVideoView());
				}
			} else { // 0:前置
				LogPathUtils.setLogIsVideo_I(TAG, "==setInfo== facing:%d,frontFaceCamera:%d", facing, dbData.getFrontFaceCamera());
				if (facing != 0) {
					ClassManager.Companion.getInstance().setSwitchCamera(itemView.getVideoView());
				}
			}
		}
	}

	/**
	 * 通过id拿
	 *
	 * @param uid
	 */
	public VideoItemView byIdFindView(long uid) {
		// Plain factory lookup, unlike getView, which also attaches the view and sets up touch and
		// private-chat state.
		if (mItemFactory != null) {
			return mItemFactory.getFindItem(uid);
		}
		return null;
	}

	/**
	 * 通过uid拿视频布局
	 *
	 * @param uid
	 * @return
	 */
	@Override
	public VideoItemView getView(long uid) {
		// Uid 0 never has a view. On first attach, data not yet marked isNet starts a refresh
		// unless the user is known to be offline. Touch and private-chat state are applied on
		// every call, so config changes reach views that are already attached.
		if (uid == 0) return null;
		VideoItemView itemView = mItemFactory.byIdFindItem(uid);
		if (null == itemView) return null;
		if (itemView.getParent() == null) {
			mShowLayout.addView(itemView);
			itemView.updateIsDisplay(true);
			if (mClassDataManager != null) {
				UserData dbData = mClassDataManager.getUserDataById(uid);
				if (dbData != null && dbData.isNet()) {
					//拷贝数据自身初始化信息
					setInfo(itemView, dbData);
				} else {
					if (mDataRefreshCallback != null && (dbData == null || !dbData.isOffline())) mDataRefreshCallback.onUpdateUserInfo(itemView.getUId());
				}
			}
		}
		//设置移动事件和点击事件
		setItemTouchMove(itemView);
		//检查是否需要星星
		checkPrivateChat(itemView);
		return itemView;
	}

	/**
	 * 是否需要显示只看老师的显示图层
	 *
	 * @param view
	 */
	public void checkPrivateChat(VideoItemView view) {
		// The star marks are set outside group status 2, or when chat type is 2. A self uid of 0
		// returns here and skips the only-teacher text below as well.
		if (mClassDataManager != null
				&& (ClassConfigManager.Companion.getGroupStatus() != 2 || ClassConfigManager.Companion.getChatType() == 2)) {
			List<Long> privateChatList = mClassDataManager.getMPrivateChatList();
			long mySelfUId = NeuApiUtils.Companion.getInstance().getMySelfUId();
			if (mySelfUId == 0) return;
			view.setStarPrivateChat(privateChatList.contains(view.getUId()), privateChatList.contains(mySelfUId));
		}
		// With no private chat running, non-teacher tiles outside mOnlyLookTeachers get the "only
		// teacher" text and the rest have it hidden; private-chat marks are then cleared.
		if (mClassDataManager != null && mClassDataManager.getMPrivateChatList()
				.isEmpty()) {
			if (view != null) {
				synchronized (lookTeachersLock) {
					if (!mOnlyLookTeachers.contains(view.getUId())
							&& !ConstantUtils.isTEACHER(view.getRole())) {
						view.setShowOnlyTeacherText();
					} else {
						view.setHideOnlyTeacherText();
					}
				}
				view.setEndPrivateChat();
			}
		}
	}

	//清空占位图事件并移除坐席区的占位图
	public void clearEventList() {
		// Clearing the cache makes the next sendSeatEvent for each uid post again. mSeatLayout
		// must already have been set through setSeatLayout.
		if (mSeatEventMap != null) {
			mSeatEventMap.clear();
			mSeatLayout.removeAllViews();
			LogUtils.i(TAG, "clearEventList==" + mSeatLayout.getChildCount());
		}
	}

	//移除所有视频布局
	public void removeAllView() {
		// After this the factory is null, so getView and the layout methods must not be called
		// again on this adapter.
		if (mItemFactory != null) {
			mItemFactory.unBinder();
			mItemFactory = null;
		}
		if (mSeatLayout != null) {
			mSeatLayout = null;
		}
		if (mVideoTouchCallback != null) {
			mVideoTouchCallback = null;
		}
	}

	/**
	 * set单人模式时的view左右位移
	 *
	 * @param x
	 * @param y
	 */
	public void setSingleViewXY(float x, float y) {
		// Changing the single-mode offset clears the row/column drag offset, so only one offset
		// applies at a time.
		this.mSingleViewX = x;
		this.mSingleViewY = y;
		updateMoveView(0, 0);
	}

	/**
	 * 设置浮动模式的偏移量
	 *
	 * @param x
	 * @param y
	 */
	public void setFloatViewXY(float x, float y) {
		this.mFloatViewX = x;
		this.mFloatViewY = y;
		updateMoveView(0, 0);
	}

	public void setRoleType(int roleType) {}

	/**
	 * 是否移动位置，设置移动监听回调
	 *
	 * @param itemView
	 */
	public void setItemTouchMove(VideoItemView itemView) {
		// The drag permission is read from config on every getView, so a change in the setting
		// reaches existing tiles.
		if (null != itemView) {
			if (ClassConfigManager.Companion.isAllowDragVideo()) {
				itemView.setIsMove(true);
			} else {
				itemView.setIsMove(false);
			}
			itemView.setOnVideoTouchCallbak(mVideoTouchCallback);
		}
	}

	/**
	 * 设置视频布局和UI的位置和大小
	 *
	 * @param uId         用户ID
	 * @param index       位置索引
	 * @param classInfo   整体布局实体类
	 * @param totalSize   总数
	 */
	@Override
	public void setViewItem(long uId, int index, ClassInfo classInfo, int totalSize) {
		// Places one tile by seat mode. Single mode centres the row inside the classroom width
		// minus 32dp. Example: tile width 100, gap 10, total 3, classroom 500, 32dp = 64px gives
		// realWidth 340 and base (500-64-340)/2 = 48. Index 1 then sits at 48 + 100 + 20 = 168.
		// The stored origins leave out the single-mode offset.
		if (null == classInfo) {
			LogPathUtils.setLogIsVideo_I(TAG, "setViewItem mClassInfo is null");
			return;
		}
		LogPathUtils.setLogIsVideo_I(TAG, "setViewItem position:%d,uId:%d,total:%d,mode:%d", index, uId, totalSize, ClassConfigManager.Companion.getSeatMode());
		VideoItemView itemView = getView(uId);
		if (null == itemView) {
			LogPathUtils.setLogIsVideo_I(TAG, "setViewItem itemView is null");
			return;
		}
		if (ConstantUtils.isSeatModeInSingle()) {
			LogPathUtils.setLogIsVideo_I(TAG, "setViewItem layout in singe");
			int itemWidth = (int) classInfo.getStudentWidth();
			int itemHeight = (int) classInfo.getStudentHeight();
			int realWidth = (int) (classInfo.getStudentLeft() * (totalSize + 1) + totalSize * itemWidth);
			int left = (int) ((classInfo.getClassroomWidth() - UIUtils.dp2px(mContext, 32.0F) - realWidth) / 2.0F);
			int top = (int) classInfo.getStudentTop();
			left = left + (int) (index * itemWidth + classInfo.getStudentLeft() * (index + 1));
			// The sentinel draws only the empty-podium placeholder; group status 2 hides it.
			if (SPEAKER_NOT_ENTER == uId) {
				LogPathUtils.setLogIsVideo_I(TAG, "==setSingleViewItem speaker not enter");
				if (ClassConfigManager.Companion.getGroupStatus() != 2) {
					int sendLeft = (int) (left + (mSingleViewX));
					int sendTop = (int) (top + (mSingleViewY));
					sendSeatEvent(uId, itemWidth, itemHeight, sendLeft, sendTop, 1, true);
				} else {
					sendSeatEvent(SPEAKER_NOT_ENTER, itemWidth, itemHeight, left, top, 1, false);
				}
			} else {
				LogPathUtils.setLogIsVideo_I(TAG, "setSingleViewItem uId:%d,width:%d,height:%d,left:%d,top:%d,singleViewX:%f," + "mSingleViewY:%f,currentDealState:%s,mIsMoveIng:%s", uId, itemWidth, itemHeight, left, top, mSingleViewX, mSingleViewY, itemView.mCurrentDealState, itemView.mIsMoveIng);
				// A real speaker hides the empty-podium placeholder.
				if (uId == getSpeakerUId()) {
					sendSeatEvent(SPEAKER_NOT_ENTER, itemWidth, itemHeight, left, top, 1, false);
				}
				// A seated tile that is not being dragged is placed directly. Otherwise its
				// placeholder is posted, shown only when the tile has left the seat state.
				if (itemView.mCurrentDealState == VideoDealState.SEATING && !itemView.mIsMoveIng) {//学生席
					itemView.setVideoParams(itemWidth, itemHeight);
					itemView.setX(left + mSingleViewX);
					itemView.setY(top + mSingleViewY);
				} else {
					int eventTop = (int) (top + mSingleViewY);
					int eventLeft = (int) (left + mSingleViewX);
					boolean isShow = itemView.mCurrentDealState != VideoDealState.SEATING;
					sendSeatEvent(uId, itemWidth, itemHeight, eventLeft, eventTop, isShow, false);
				}
				itemView.mOrginWidth = itemWidth;
				itemView.mOrginHeight = itemHeight;
				itemView.mOrginLeft = left;
				itemView.mOrginTop = top;
			}
			itemView.updateGroupInfo();
		} else {
			if (itemView.getParent() == null) {
				addView(itemView, mClassDataManager.getUserDataById(uId));
			}
			if (ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInRow()) {//横向或竖向演示
				LogPathUtils.setLogIsVideo_I(TAG, "setViewItem layout in column, seatMode:%d", ClassConfigManager.Companion.getSeatMode());
				// Column mode lays out no more than the normal count and the total. Beyond that,
				// the self tile is hidden so its video stays bound, and any other tile is removed.
				if (ConstantUtils.isSeatModeInColumn()
						&& (index >= CalculateCourseUtils.Companion.getInstance().getMNormalNum()
						|| totalSize <= index)) {
					LogPathUtils.setLogIsVideo_I(TAG, "setViewItem 超过单列模式人数,不参与布局position:%d ,uId:%d",
						index, uId);
					if (NeuApiUtils.Companion.getInstance().getMySelfUId() == uId) {
						setHideVideoView(itemView);
					} else {
						removeData(itemView);
					}
				} else {
					int itemWidth = (int) classInfo.getStudentWidth();
					int itemHeight = (int) classInfo.getStudentHeight();
					int left = 0;
					int top = 0;
					if (ConstantUtils.isSeatModeInRow()) { // 计算坐标
						// Row mode centres horizontally in the container width minus the
						// seat-setting value, using the same gap and width formula as single mode.
						int realWidth = (int) (classInfo.getStudentLeft() * (totalSize + 1) + totalSize * itemWidth);
						left = (int) ((CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth()
								- CalculateCourseUtils.Companion.getInstance().getSbSeatSetValue()
								- realWidth) / 2.0F);
						top = (int) classInfo.getStudentTop();
						left = left + (int) (index * itemWidth + classInfo.getStudentLeft() * (index + 1));
					} else {
						// Column mode centres vertically: realHeight = gap*(n+1) + n*h, and top =
						// gap*(index+1) + index*h + (containerHeight - realHeight)/2. The column
						// sits to the right of the container, with the left margin added only when
						// the actual drawer mode is off.
						int realHeight = (int) (classInfo.getStudentTop() * (totalSize + 1) + totalSize * itemHeight);
						float itemTop = index * itemHeight
								+ (CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight() - realHeight) / 2;
						top = (int) (classInfo.getStudentTop() * (index + 1) + itemTop);
						if (ClassConfigManager.Companion.getActualSeatDrawerMode()) {
							left = (int) (CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth()
									+ classInfo.getStudentLeft()
									+ UIUtils.dp2px(mContext, 1.0F));
						} else {
							left = (int) (CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth()
									+ classInfo.getStudentLeft()
									+ UIUtils.dp2px(mContext, 1.0F)
									+ classInfo.getMaginLeft());
						}
					}
					if (SPEAKER_NOT_ENTER == uId) {
						LogPathUtils.setLogIsVideo_I(TAG, "==setColumnItem speaker not enter");
						if (ClassConfigManager.Companion.getGroupStatus() != 2) {
							sendSeatEvent(uId, itemWidth, itemHeight, left + mMoveX, top + mMoveY, 1, true);
						} else {
							sendSeatEvent(SPEAKER_NOT_ENTER, itemWidth, itemHeight, left + mMoveX, top + mMoveY, 1, false);
						}
					} else {
						LogPathUtils.setLogIsVideo_I(TAG, "setColumnItem uId:%d,width:%d,height:%d,left:%d,top:%d,mMoveX:%d,mMoveY:%d," + "currentDealState:%s,mIsMoveIng:%s,position:%d", uId, itemWidth, itemHeight, left, top, mMoveX, mMoveY, itemView.mCurrentDealState, itemView.mIsMoveIng, index);
						if (uId == getSpeakerUId()) {
							sendSeatEvent(SPEAKER_NOT_ENTER, itemWidth, itemHeight, left + mMoveX, top + mMoveY, 1, false);
						}
						// As in single mode, but the drag offset mMoveX/mMoveY is added, and the
						// hierarchy manager is told which side of the boundary the tile is on.
						if (itemView.mCurrentDealState == VideoDealState.SEATING && !itemView.mIsMoveIng) {//处于学生席
							itemView.setVideoParams(itemWidth, itemHeight);
							itemView.setX(left + mMoveX);
							itemView.setY(top + mMoveY);
							HierarchyManager.Companion.getInstance().addBoundaryAfter(itemView);
						} else {
							HierarchyManager.Companion.getInstance().addBoundaryBefore(itemView);
							int marLeft = left + mMoveX;
							int marTop = top + mMoveY;
							boolean isShow = itemView.mCurrentDealState != VideoDealState.SEATING;
							sendSeatEvent(uId, itemWidth, itemHeight, marLeft, marTop, isShow, false);
						}
						itemView.mOrginWidth = itemWidth;
						itemView.mOrginHeight = itemHeight;
						itemView.mOrginLeft = left;
						itemView.mOrginTop = top;
					}
				}
			} else {
				int width;
				int height;
				int left = 0;
				int top;
				if (ConstantUtils.isSeatModeInFloat()) { //浮动模式
					if (mSeatBgLayout == null) mSeatBgLayout = mShowLayout.findViewById(R.id.sblSeatLayout);
					LogPathUtils.setLogIsVideo_I(TAG, "setViewItem layout in float");
					// Float mode lays out only slot 0. Later tiles are hidden (self), removed, or,
					// if on the blackboard, keep their view and only lose their placeholder.
					if (ConstantUtils.isSeatModeInFloat() && index >= 1) {
						LogPathUtils.setLogIsVideo_I(TAG, "setViewItem 超过悬浮模式人数,不参与布局");
						if (NeuApiUtils.Companion.getInstance().getMySelfUId() == uId && !mShowLayout.mBlackboardList.contains(uId)) {
							setHideVideoView(itemView);
						} else {
							if (!mShowLayout.mBlackboardList.contains(uId)) {
								removeData(itemView);
							} else {
								LogPathUtils.setLogIsVideo_I(TAG, "setViewItem 超过悬浮模式人数 隐藏坐席区的占位图");
								sendSeatEvent(uId, 0, 0, 0, 0, 0, false);
							}
						}
						return;
					}
					itemView.setSeatBgLayout(mSeatBgLayout);
					ClassInfo classInfo1 = CalculateCourseUtils.Companion.getInstance().getFloatLayoutInfo();
					width = (int) classInfo1.getFViewWidth();
					height = (int) classInfo1.getFViewHeight();
					left = (int) (mFloatViewX + classInfo1.getFViewMaginLeft());
					top = 0;
					LogPathUtils.setLogIsVideo_I(TAG, "setViewItem uId:%d,width:%d,height:%d,left:%d,top:%d,floatViewX:%f," + "floatViewY:%f,VideoDealState:%s", uId, width, height, left, top, mFloatViewX, mFloatViewY, itemView.mCurrentDealState);
					if (uId == SPEAKER_NOT_ENTER) {
						if (ClassConfigManager.Companion.getGroupStatus() != 2) {
							if (ClassConfigManager.Companion.getSeatMode() != 2) {
								top = (int) (mFloatViewY + classInfo1.getFTopHeight() + classInfo1.getFViewMaginTop());
								sendSeatEvent(uId, width, height, left, top, 1, true);
							} else {
								sendSeatEvent(uId, width, height, left, top, 1, false);
							}
						}
					} else {
						if (uId == getSpeakerUId()) {
							// The speaker takes the first float slot. Another tile at index 0 goes
							// one slot (tile height plus margin) lower, since (index + 1) is 1.
							top = (int) (mFloatViewY + classInfo1.getFTopHeight() + classInfo1.getFViewMaginTop());
						} else {
							top = (int) (mFloatViewY + classInfo1.getFTopHeight() + (classInfo1.getFViewHeight() + classInfo1.getFViewMaginTop()) * (index + 1) + classInfo1.getFViewMaginTop());
						}
						if (uId == getSpeakerUId()) {
							sendSeatEvent(uId, width, height, left, top, 1, false);
						}
						if (itemView.mCurrentDealState == VideoDealState.SEATING) {//学生席
							itemView.setVideoParams(width, height);
							itemView.setX(left);
							itemView.setY(top);
							itemView.setVisibility(View.VISIBLE);
							HierarchyManager.Companion.getInstance().addBoundaryAfter(itemView);
						}
						boolean isShow = itemView.mCurrentDealState != VideoDealState.SEATING;
						sendSeatEvent(uId, width, height, left, top, isShow, false);
						itemView.mOrginLeft = left;
						itemView.mOrginTop = top;
						itemView.setItemLeft(left);
						itemView.setItemTop(top);
					}
				} else {//课堂模式
					// Classic mode clears the single-mode and drag offsets and resets the grid to
					// two columns before placing tiles.
					setSingleViewXY(0, 0);
					LogPathUtils.setLogIsVideo_I(TAG, "==setViewItem= layout in classics");
					mSeatColumnCount = 2;
					if (ConstantUtils.isSeatStateInClassic()) { //左侧已收起
						mCurrentMoveX = 0;
					} else { //左侧未收起
						mCurrentMoveX = classInfo.getSeatWidth();
					}
					top = 0;
					if (uId == SPEAKER_NOT_ENTER) {
						if (ClassConfigManager.Companion.getGroupStatus() != 2) {
							// 计算老师的width
							int teacherWidth = (int) classInfo.getTeacherWidth();
							int teacherHeight = (int) classInfo.getTeacherHeight();
							left = (int) classInfo.getTeacherLeft();
							top = (int) (classInfo.getTeacherTop());
							if (ConstantUtils.isSeatStateInClassic()) {
								int srceenLeft = (int) (left + classInfo.getPaletteWidth() + mCurrentMoveX);
								int screenTop = (int) (top + classInfo.getSeatTopHeight());
								sendSeatEvent(uId, teacherWidth, teacherHeight, srceenLeft, screenTop, 1, true);
							}
						} else {
							sendSeatEvent(uId, 0, 0, 0, 0, 1, false);
						}
					}
					// In a group session the first seat takes the teacher slot instead of the
					// speaker.
					if (null != mSeatList && mSeatList.indexOf(uId) == 0 && ClassConfigManager.Companion.isGroupStarting()) {
						width = (int) classInfo.getTeacherWidth();
						height = (int) classInfo.getTeacherHeight();
						left = (int) classInfo.getTeacherLeft();
						top = (int) classInfo.getTeacherTop();//屏幕的讲台
					} else if (uId == getSpeakerUId()
							&& !ClassConfigManager.Companion.isGroupStarting()) {
						LogPathUtils.setLogIsVideo_I(TAG, "==setViewItem== speaker");
						// The speaker list is reset to this uid alone, so at most one speaker is
						// laid out.
						mSpeakerList.clear();
						mSpeakerList.add(uId);
						// 讲台部分设置宽度
						width = (int) classInfo.getTeacherWidth();
						height = (int) classInfo.getTeacherHeight();
						left = (int) (classInfo.getTeacherLeft());
						top = (int) (classInfo.getTeacherTop());
						//优势:不在讲台区域，就要只能显示在最前面
						sendSeatEvent(SPEAKER_NOT_ENTER, 0, 0, 0, 0, 1, false);
					} else {
						if (!isContains(mSeatList, uId) && uId != SPEAKER_NOT_ENTER) mSeatList.add(uId);
						LogUtils.i(TAG, "The blackboard related setViewItem--student--size="
								+ mSeatList.size() + "isGroupStarting=" + ClassConfigManager.Companion.isGroupStarting());
						int count = ClassConfigManager.Companion.isGroupStarting() ? 3 : 2;
						// While few seats are filled (2, or 3 in a group session), tiles use
						// teacher-sized slots stacked below the teacher. Example: teacher top 10
						// and height 100 put mIndex 0 at 120 and mIndex 1 at 230; in a group
						// session mIndex 0 starts at 10.
						if (mSeatList.size() <= count) {
							int mIndex = mSeatList.indexOf(uId);
							if (mIndex != -1) {
								left = (int) classInfo.getTeacherLeft();
								if (ClassConfigManager.Companion.isGroupStarting()) {
									top = (int) (mIndex * (classInfo.getTeacherTop() +
											classInfo.getTeacherHeight()) + classInfo.getTeacherTop());
								} else {
									top = (int) ((mIndex + 1) * (classInfo.getTeacherTop() +
											classInfo.getTeacherHeight()) + classInfo.getTeacherTop());
								}
							}
							width = (int) classInfo.getTeacherWidth();
							height = (int) classInfo.getTeacherHeight();
						} else {
							// 计算屏幕座位大小
							width = (int) classInfo.getStudentWidth();
							height = (int) classInfo.getStudentHeight();

							if (ClassConfigManager.Companion.isGroupStarting()) {
								index = index - 1;
							}
							// Otherwise a grid is used. Example: index 3 gives row 1, column 1, so
							// left = studentLeft + studentCenter + studentWidth and top =
							// teacherHeight + teacherTop + studentHeight + 2*studentTop.
							mRow = index / mSeatColumnCount;
							mColumn = index % mSeatColumnCount;
							if (mColumn == 0) {
								left = (int) classInfo.getStudentLeft();
							} else {
								left = (int) (classInfo.getStudentLeft() + classInfo.getStudentCenter() + mColumn * classInfo.getStudentWidth());
							}
							if (mRow == 0) {
								top = (int) (classInfo.getStudentTop() + classInfo.getTeacherHeight()
										+ classInfo.getTeacherTop());
							} else {
								top = (int) (classInfo.getTeacherHeight() + classInfo.getTeacherTop()
										+ mRow * classInfo.getStudentHeight()
										+ classInfo.getStudentTop() * (mRow + 1));
							}
						}
					}
					// The tile is placed only if it is resting in its seat and still listed;
					// otherwise its placeholder is shown with the drawer shift applied and the
					// tile is moved to the front boundary.
					if ((itemView.mCurrentDealState == VideoDealState.SEATING
							&& (mSpeakerList.contains(itemView.getUId())
							|| (mSeatList.contains(itemView.getUId()))))) {
						itemView.setVideoParams(width, height);
						itemView.setY(top + classInfo.getSeatTopHeight());
						itemView.setX(left + classInfo.getPaletteWidth() + mCurrentMoveX);
						HierarchyManager.Companion.getInstance().addBoundaryAfter(itemView);
						sendSeatEvent(uId, false);
					} else {
						if (uId != SPEAKER_NOT_ENTER) {
							int screenLeft = (int) (left + classInfo.getPaletteWidth());
							int screenTop = (int) (top + classInfo.getSeatTopHeight());
							sendSeatEvent(uId, width, height, screenLeft, screenTop, true, true);
							HierarchyManager.Companion.getInstance().addBoundaryBefore(itemView);
						}
					}
					// The stored origin adds the blackboard share not covered by the seat percent,
					// so onNeedExChangeView compares against screen-space positions.
					itemView.mOrginLeft = (int) (left + classInfo.getBlackboardActualWidth() * (1 - CalculateCourseUtils.Companion.getInstance().getMSeatPercent()));
					itemView.mOrginTop = (int) (classInfo.getSeatTopHeight() + top);
				}
				itemView.mOrginWidth = width;
				itemView.mOrginHeight = height;
				LogPathUtils.setLogIsVideo_I(TAG, "setViewItem uId:%d,width:%d,height:%d,left:%d,top:%d,currentMoveX:%f," + "VideoDealState:%s", uId, width, height, left, top, mCurrentMoveX, itemView.mCurrentDealState);
				itemView.setOnVideoTouchCallbak(mVideoTouchCallback);
				itemView.updateGroupInfo();
			}
		}
	}

	public void setSeatLayout(SeatVideoLayout seatLayout) {
		this.mSeatLayout = seatLayout;
	}

	/**
	 * Stores float offsets and switches to a single column; a later classic pass through
	 * setViewItem resets the column count to 2.
	 */
	public void setSeatLayoutMode(float floatViewX, float floatViewY) {
		this.mFloatViewX = floatViewX;
		this.mFloatViewY = floatViewY;
		mSeatColumnCount = 1;
	}

	public void setCurrentMoveX(float currentMoveX) {
		this.mCurrentMoveX = currentMoveX;
		// Clears the drag offset as the other offset setters do.
		updateMoveView(0, 0);
	}

	public void setOnCameraPreviewCallback(OnCameraPreviewCallback onCameraPreviewCallback) {
		if (mItemFactory != null) {
			mItemFactory.setOnCameraPreviewCallback(onCameraPreviewCallback);
		}
	}

	/**
	 * 抬起手指后需要UI恢复逻辑
	 * //设置view和布局描述一致,针对手势移动后松开的view
	 *
	 * @param view
	 */
	public void sendActionUpData(VideoItemView view, ClassInfo classInfo) {
		int orintationX = 0;
		int orintationY = 0;
		if (ConstantUtils.isSeatModeInRow()) {//横向
			orintationX = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth();
			orintationY = (int) classInfo.getSeatHeight();
		} else if (ConstantUtils.isSeatModeInColumn()) {//竖向
			int student = CalculateCourseUtils.Companion.getInstance().getScreenContainerWidth();
			orintationY = CalculateCourseUtils.Companion.getInstance().getScreenContainerHeight();
			orintationX = (int) (student + classInfo.getSeatWidth());
		}
		// After a drag, row and column modes pull a tile back inside the container's right and
		// bottom edges. Example: a row container 1000 wide with a tile at x 950 and width 100
		// moves the tile to x 900.
		if (view.getX() + view.mCurrentWidth >= orintationX) {
			view.setX(orintationX - view.mCurrentWidth);
		}
		if ((view.getY()) + view.mCurrentHight >= orintationY) {
			view.setY(orintationY - view.mCurrentHight);
		}
	}

}
