package com.brirolor.phone.u9.uhome.util;

/**
 * 界面初始化的步骤，按 setView → initView → initData → initListener 的顺序调用
 */
public interface InitUtil {

	/** 设置布局 */
	void setView();

	/** 获取控件 */
	void initView();

	/** 加载数据 */
	void initData();

	/** 设置监听 */
	void initListener();
}
