package com.brirolor.phone.u9.uhome.widget.stickygridheaders;

/**
 * 分组网格中的一项（FlashSaleListFragment 只声明了它的列表）。
 */
public class GridItem {
}
