/*
 * Exposes a single permission name as a compile-time String constant.
 */
package com.dramelia.mlds.business.main;

public final class Manifest {
    public final static class permission {
        public final static String main = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zgh.mlds.business.main";
    }
}
