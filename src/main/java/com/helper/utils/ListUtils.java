/*
 * Treats a null list and a list with no elements as equally empty.
 */
package com.helper.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
