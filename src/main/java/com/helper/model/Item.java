package com.helper.model;

/**
 * 列表子项基类
 *
 */

public interface Item {

}
