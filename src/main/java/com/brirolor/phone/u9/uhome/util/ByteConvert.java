package com.brirolor.phone.u9.uhome.util;

/**
 * 与com.brirolor.protocol.util.ByteConvert为同一个类（同样的静态方法、同样的字节序），保留此名供旧代码引用
 */
public class ByteConvert extends com.brirolor.protocol.util.ByteConvert {
}
