/*
 * Opens classpath resources. The leading slash makes both lookups absolute from the classpath root
 * rather than from this class's package.
 */
package org.segment.util;

import java.io.InputStream;

public final class ResourceUtil {
    /** 从类路径打开资源，依次在根目录和assets目录下查找；找不到时返回null。 */
    public static InputStream openResource(String name) {
        InputStream input = ResourceUtil.class.getResourceAsStream("/" + name);
        if (input == null)
            input = ResourceUtil.class.getResourceAsStream("/assets/" + name);
        return input;
    }
}
