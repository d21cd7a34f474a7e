package com.dramelia.mlds.common.utils;

import java.util.Map;

public class MapParamsUtils {

    /**
     * 设置页面回调的tag标签
     *
     * @param tag
     * @return
     */
    public static Map<String, Object> callbackTag(int tag) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", tag);
        return map;
    }

    /**
     * 设置页面回调的tag标签
     *
     * @param tag
     * @param pos
     * @return
     */
    public static Map<String, Object> callbackTag(int tag, int pos) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", tag);
        map.put("pos", pos);
        return map;
    }

    /**
     * 设置页面回调的tag标签
     *
     * @param tag
     * @param pos
     * @param childPos
     * @return
     */
    public static Map<String, Object> callbackTag(int tag, int pos, int childPos) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", tag);
        map.put("pos", pos);
        map.put("child_pos", childPos);
        return map;
    }

    /**
     * 设置页面回调的tag标签及obj数据
     *
     * @param tag
     * @param obj
     * @return
     */
    public static Map<String, Object> callbackTag(int tag, Object obj) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", tag);
        map.put("obj", obj);
        return map;
    }

    /**
     * 设置页面回调的tag标签，pos下标，obj数据对象
     *
     * @param tag
     * @param pos
     * @param obj
     * @return
     */
    public static Map<String, Object> callbackTag(int tag, int pos, Object obj) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", tag);
        map.put("pos", pos);
        map.put("obj", obj);
        return map;
    }

    /**
     * 设置页面回调数据
     *
     * @param obj
     * @return
     */
    public static Map<String, Object> callbackObj(Object obj) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("obj", obj);
        return map;
    }

    /**
     * 获取回调tag
     *
     * @param res
     * @return
     */
    public static int getTag(Map<String, Object> res) {
        return MapUtils.isEmpty(res) || res.get("tag") == null ? -1 : (Integer) res.get("tag");
    }

    /**
     * 获取回调pos
     *
     * @param res
     * @return
     */
    public static int getPos(Map<String, Object> res) {
        return MapUtils.isEmpty(res) || res.get("pos") == null ? -1 : (Integer) res.get("pos");
    }

    /**
     * 获取回调child_pos
     *
     * @param res
     * @return
     */
    public static int getChildPos(Map<String, Object> res) {
        return MapUtils.isEmpty(res) || res.get("child_pos") == null ? -1 : (Integer) res.get("child_pos");
    }

    /**
     * 获取回调数据
     *
     * @param res
     * @return
     */
    public static Object getObj(Map<String, Object> res) {
        return MapUtils.isEmpty(res) ? null : res.get("obj");
    }

}
