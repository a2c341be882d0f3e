/*
 * Lists gateway command codes, mostly as request/reply pairs in which the _REP constant follows
 * its request. Every constant uses the no-argument constructor, so its value is its ordinal:
 * CMD_ZNBOX_ROOM_SET is 0, CMD_ZNBOX_ROOM_SET_REP is 1, and CMD_ZNBOX_DEV_ADD_OK is 42. Inserting,
 * removing or reordering a constant therefore changes the value of every constant after it.
 */
package com.brirolor.protocol.udp;

import com.brirolor.protocol.util.ByteConvert;

public enum Gateway {
    CMD_ZNBOX_ROOM_SET, // 设置房间信息
    CMD_ZNBOX_ROOM_SET_REP,
    CMD_ZNBOX_GET_ROOM_TYPE, // 获取房间类型信息
    CMD_ZNBOX_GET_ROOM_TYPE_REP,
    CMD_ZNBOX_DEV_SET, // 设备信息设置
    CMD_ZNBOX_DEV_SET_REP,
    CMD_ZNBOX_GET_DEVICE_COORDINATE, // 获取设备座标位置信息
    CMD_ZNBOX_GET_DEVICE_COORDINATE_REP,
    CMD_ZNBOX_ALARM_TIME_SET, // 设置布撤防时间段
    CMD_ZNBOX_ALARM_TIME_SET_REP,
    CMD_ZNBOX_GET_ALARM_TIME, // 获取布撤防时间段
    CMD_ZNBOX_GET_ALARM_TIME_REP,
    CMD_ZNBOX_IR, // 红外遥控器设置
    CMD_ZNBOX_IR_REP,
    CMD_ZNBOX_GET_IR, // 获取红外遥控器设置信息
    CMD_ZNBOX_GET_IR_REP,
    CMD_ZNBOX_IR_REMOTE, // 解析红外数据
    CMD_ZNBOX_IR_REMOTE_REP,
    CMD_ZNBOX_GET_IR_REMOTE, // 获取
    CMD_ZNBOX_GET_IR_REMOTE_REP,
    CMD_ZNBOX_TIMING, // 定时配置
    CMD_ZNBOX_TIMING_REP,
    CMD_ZNBOX_GET_TIMING, // 获取定时配置
    CMD_ZNBOX_GET_TIMING_REP,
    CMD_ZNBOX_LINKAGE, // 联动配置
    CMD_ZNBOX_LINKAGE_REP,
    CMD_ZNBOX_GET_LINKAGE, // 获取联动列表
    CMD_ZNBOX_GET_LINKAGE_REP,
    CMD_ZNBOX_GET_POWER, // 获取实时功率
    CMD_ZNBOX_GET_POWER_REP,
    CMD_ZNBOX_SET_SCENE_DEV,
    CMD_ZNBOX_SET_SCENE_DEV_REP,
    CMD_ZNBOX_GET_SCENE_DEV,
    CMD_ZNBOX_GET_SCENE_DEV_REP,
    CMD_ZNBOX_SCENE, // 场景相关信息
    CMD_ZNBOX_SCENE_REP,
    CMD_ZNBOX_DEF_PASSWORD, // 默认密码
    CMD_ZNBOX_DEF_PASSWORD_REP,
    CMD_ZNBOX_ROUTER, // 添加路由器(连接路由器)
    CMD_ZNBOX_ROUTER_REP,
    CMD_ZNBOX_NAME, // 设置主机名
    CMD_ZNBOX_NAME_REP,
    /**
     * Has no _REP partner, so from here on requests take odd values and replies even ones; for
     * example, CMD_ZNBOX_SECURITY_REMOTE is 43.
     */
    CMD_ZNBOX_DEV_ADD_OK, // 添加设备
    CMD_ZNBOX_SECURITY_REMOTE,
    CMD_ZNBOX_SECURITY_REMOTE_REP,
    CMD_ZNBOX_VER, // 网关版本号请求
    CMD_ZNBOX_VER_REP,
    CMD_ZNBOX_GET_IR_OK, // 获取红外返回数据
    CMD_ZNBOX_GET_IR_OK_REP,
    CMD_ZNBOX_SCENE_SEQUENCE, // 设置场景执行顺序
    CMD_ZNBOX_SCENE_SEQUENCE_REP,
    CMD_ZNBOX_GET_SCENE_SEQUENCE, // 获取场景执行顺序
    CMD_ZNBOX_GET_SCENE_SEQUENCE_REP,
    CMD_ZNBOX_CLR_IR_DATA, // 清空红外遥控器学习内容
    CMD_ZNBOX_CLR_IR_DATA_REP,
    CMD_ZNBOX_FW_UD,
    CMD_ZNBOX_FW_UD_REP,
    CMD_ZNBOX_Z1_FW_DEVDATA,
    CMD_ZNBOX_Z1_FW_DEVDATA_REP;

    private int typeValue;

    Gateway() {
    	typeValue = this.ordinal();
    }

    Gateway(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getValue() {
        return typeValue;
    }

    /**
     * Encodes the same value as bytes with ByteConvert.intTobyte so it can be packed into a
     * packet.
     */
    public byte[] getByteValue() {
        return ByteConvert.intTobyte(typeValue);
    }
}
