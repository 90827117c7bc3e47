package com.weldeno.api;

import org.junit.Assume;

import java.security.Permission;

/**
 * Stops System.exit for the length of one action: the SDK ends the process when the player quits,
 * which would end the test JVM.
 */
final class ExitTrap {
    private static final class Exited extends SecurityException {
    }

    private ExitTrap() {
    }

    /** Runs the action; true when it tried to end the process. */
    static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    throw new Exited();
                }
            });
        } catch (UnsupportedOperationException e) {
            Assume.assumeNoException("this JVM can't stop System.exit", e);
        }
        try {
            action.run();
            return false;
        } catch (Exited e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
