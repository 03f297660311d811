/*
 * Turns Tinker patch events (patch results, load and apply errors, costs, modes and cleanup) into
 * integer keys and text messages sent to one static Reporter. Each method checks the shared
 * reporter first and does nothing while it is null. Most methods map an incoming code through a
 * switch to one key. The cost methods sort the value into ranges, and the exception methods also
 * send the throwable's text as formatted by ExceptionFormatter.
 */
package com.evvarel.meiya.tinker.reporter;

import com.evvarel.meiya.tinker.util.ExceptionFormatter;
import com.tencent.tinker.lib.util.TinkerLog;

public final class MyTinkerReport {
    /**
     * The one sink shared by every method here.
     */
    private static Reporter reporter = null;

    /**
     * Always sends key 2 first, then 71 on success or 70 on failure, and adds 3 when withExtra is
     * set; for example, (false, true) sends 2, 70, 3.
     */
    public static void reportPatchResult(boolean success, boolean withExtra) {
        if (reporter != null) {
            reporter.onReport(2);
            if (success) {
                reporter.onReport(71);
            } else {
                reporter.onReport(70);
            }
            if (withExtra) {
                reporter.onReport(3);
            }
        }
    }

    /**
     * Maps load codes -1 to -10 one for one onto keys 72 to 81, not in order: -2 gives 75 and -8
     * gives 78. Zero, positive and other codes send nothing.
     */
    public static void reportLoadErrorCode(int errorCode) {
        if (reporter != null) {
            switch (errorCode) {
                case -10:
                    reporter.onReport(81);
                    break;
                case -9:
                    reporter.onReport(80);
                    break;
                case -8:
                    reporter.onReport(78);
                    break;
                case -7:
                    reporter.onReport(79);
                    break;
                case -6:
                    reporter.onReport(77);
                    break;
                case -5:
                    reporter.onReport(76);
                    break;
                case -4:
                    reporter.onReport(74);
                    break;
                case -3:
                    reporter.onReport(73);
                    break;
                case -2:
                    reporter.onReport(75);
                    break;
                case -1:
                    reporter.onReport(72);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Early returns: the default case and codes -2 to -8 return after at most one key. Case -1 has
     * no return and drops out of the switch to the key below. So -1 gives 350, -3 gives 351, and 5
     * gives nothing.
     */
    public static void reportPatchErrorCode(int errorCode) {
        if (reporter != null) {
            switch (errorCode) {
                default:
                    return;
                case -8:
                    reporter.onReport(357);
                    return;
                case -7:
                    reporter.onReport(355);
                    return;
                case -6:
                    reporter.onReport(354);
                    return;
                case -5:
                    reporter.onReport(353);
                    return;
                case -4:
                    reporter.onReport(352);
                    return;
                case -3:
                    reporter.onReport(351);
                    return;
                case -2:
                    reporter.onReport(356);
                    return;
                case -1:
            }
            // Reached only for errorCode -1, since every other branch returns.
            reporter.onReport(350);
        }
    }

    /**
     * Always sends key 6, then a bucket with inclusive upper bounds: up to 500 gives 400, up to
     * 1000 gives 401, up to 3000 gives 402, up to 5000 gives 403, and anything above gives 404.
     * For example, 750 sends 6 then 401. A negative cost only logs an error.
     */
    public static void reportLoadCost(long cost) {
        if (reporter != null) {
            reporter.onReport(6);
            if (cost < 0L) {
                TinkerLog.e("Tinker.SampleTinkerReport", "hp_report report load cost failed, invalid cost");
            } else if (cost <= 500L) {
                reporter.onReport(400);
            } else if (cost <= 1000L) {
                reporter.onReport(401);
            } else if (cost <= 3000L) {
                reporter.onReport(402);
            } else if (cost <= 5000L) {
                reporter.onReport(403);
            } else {
                reporter.onReport(404);
            }
        }
    }

    public static void reportPatchCancelled() {
        if (reporter != null) {
            reporter.onReport(309);
        }
    }

    /**
     * Modes 2, 3, 5, 6 and 7 map to 306, 303, 307, 304 and 308. Mode 1 drops out of the switch to
     * 305 below, and any other mode, such as 4, sends nothing.
     */
    public static void reportPatchMode(int mode) {
        if (reporter != null) {
            switch (mode) {
                default:
                    return;
                case 2:
                    reporter.onReport(306);
                    return;
                case 3:
                    reporter.onReport(303);
                    return;
                case 5:
                    reporter.onReport(307);
                    return;
                case 6:
                    reporter.onReport(304);
                    return;
                case 7:
                    reporter.onReport(308);
                    return;
                case 1:
            }
            // Reached only for mode 1.
            reporter.onReport(305);
        }
    }

    /**
     * Only statuses 3, 6 and 7 send a key (300, 301, 302); any other status returns silently.
     */
    public static void reportPatchStatus(int status) {
        if (reporter != null) {
            switch (status) {
                default:
                    return;
                case 3:
                    reporter.onReport(300);
                    return;
                case 6:
                    reporter.onReport(301);
                    return;
                case 7:
                    reporter.onReport(302);
                    return;
            }
        }
    }

    /**
     * Codes -1, -3 and -4 send 250, 254 and 251. For -2 the message decides: if it contains
     * "checkDexInstall failed" the method sends 253 and logs a check failure, otherwise it sends
     * 252 and logs a reflect failure. The text report then follows unless the 253 path set
     * dexCheckFailed, so other codes still get the text with no key.
     */
    public static void reportLoadException(Throwable throwable, int errorCode) {
        if (reporter != null) {
            boolean dexCheckFailed = false;
            switch (errorCode) {
                default:
                    break;
                case -2:
                    // getMessage() can return null, hence the null check before contains.
                    String message = throwable.getMessage();
                    if (message != null && message.contains("checkDexInstall failed")) {
                        reporter.onReport(253);
                        TinkerLog.e("Tinker.SampleTinkerReport", "tinker dex check fail:" + throwable.getMessage());
                        dexCheckFailed = true;
                    } else {
                        reporter.onReport(252);
                        TinkerLog.e("Tinker.SampleTinkerReport", "tinker dex reflect fail:" + throwable.getMessage());
                    }
                    break;
                case -3:
                    reporter.onReport(254);
                    break;
                case -4:
                    reporter.onReport(251);
                    break;
                // The last case, so no break is needed; control leaves the switch either way.
                case -1:
                    reporter.onReport(250);
            }
            // Skipped only after a dex check failure, which was already logged above.
            if (!dexCheckFailed) {
                reporter.onReport("Tinker Exception:load tinker occur exception " + ExceptionFormatter.format(throwable));
            }
        }
    }

    public static void reportLoadStart() {
        if (reporter != null) {
            reporter.onReport(4);
        }
    }

    /**
     * Sends key 121 and then the formatted exception. reportApplyException sends the same text
     * with key 120.
     */
    public static void reportApplyCrash(Throwable throwable) {
        if (reporter != null) {
            reporter.onReport(121);
            reporter.onReport("Tinker Exception:apply tinker occur exception " + ExceptionFormatter.format(throwable));
        }
    }

    public static void reportApplyDone() {
        if (reporter != null) {
            reporter.onReport(122);
        }
    }

    public static void reportCleanup() {
        if (reporter != null) {
            reporter.onReport(180);
        }
    }

    /**
     * Status 1 drops out of the switch to 181. Statuses 3, 4, 6 and 7 give 182 to 185, and others
     * send nothing.
     */
    public static void reportCleanStatus(int status) {
        if (reporter != null) {
            switch (status) {
                default:
                    return;
                case 3:
                    reporter.onReport(182);
                    return;
                case 4:
                    reporter.onReport(183);
                    return;
                case 6:
                    reporter.onReport(184);
                    return;
                case 7:
                    reporter.onReport(185);
                    return;
                case 1:
            }
            reporter.onReport(181);
        }
    }

    /**
     * Three steps. First, key 5 for upgrades only. Second, an outcome key: for an upgrade, 101 on
     * success or 100 on failure; otherwise 103 or 102. Third, a cost bucket with inclusive bounds
     * at 5000, 10000, 30000 and 60000, giving 200 to 204 for upgrades and 205 to 209 otherwise.
     * Example: success, cost 12000, not an upgrade sends 103 then 207.
     */
    public static void reportApplyCost(boolean success, long cost, boolean isUpgrade) {
        if (reporter != null) {
            if (isUpgrade) {
                reporter.onReport(5);
            }
            if (success) {
                if (isUpgrade) {
                    reporter.onReport(101);
                } else {
                    reporter.onReport(103);
                }
            } else if (isUpgrade) {
                reporter.onReport(100);
            } else {
                reporter.onReport(102);
            }
            TinkerLog.i("Tinker.SampleTinkerReport", "hp_report report apply cost = %d", Long.valueOf(cost));
            // A negative cost skips only the bucket key, because the outcome keys above were
            // already sent.
            if (cost < 0L) {
                TinkerLog.e("Tinker.SampleTinkerReport", "hp_report report apply cost failed, invalid cost");
            } else if (cost <= 5000L) {
                if (isUpgrade) {
                    reporter.onReport(200);
                } else {
                    reporter.onReport(205);
                }
            } else if (cost <= 10000L) {
                if (isUpgrade) {
                    reporter.onReport(201);
                } else {
                    reporter.onReport(206);
                }
            } else if (cost <= 30000L) {
                if (isUpgrade) {
                    reporter.onReport(202);
                } else {
                    reporter.onReport(207);
                }
            } else if (cost <= 60000L) {
                if (isUpgrade) {
                    reporter.onReport(203);
                } else {
                    reporter.onReport(208);
                }
            } else if (isUpgrade) {
                reporter.onReport(204);
            } else {
                reporter.onReport(209);
            }
        }
    }

    /**
     * Logs every code first, even those that send no key. Codes -2 to -8 give 155, 151, 152, 153,
     * 154, 156 and 157, -1 drops out of the switch to 150, and others send nothing.
     */
    public static void reportPackageCheckFailure(int errorCode) {
        if (reporter != null) {
            TinkerLog.i("Tinker.SampleTinkerReport", "hp_report package check failed, error = %d", errorCode);
            switch (errorCode) {
                default:
                    return;
                case -8:
                    reporter.onReport(157);
                    return;
                case -7:
                    reporter.onReport(156);
                    return;
                case -6:
                    reporter.onReport(154);
                    return;
                case -5:
                    reporter.onReport(153);
                    return;
                case -4:
                    reporter.onReport(152);
                    return;
                case -3:
                    reporter.onReport(151);
                    return;
                case -2:
                    reporter.onReport(155);
                    return;
                case -1:
            }
            // Reached only for errorCode -1.
            reporter.onReport(150);
        }
    }

    public static void reportApplyException(Throwable throwable) {
        if (reporter != null) {
            reporter.onReport(120);
            reporter.onReport("Tinker Exception:apply tinker occur exception " + ExceptionFormatter.format(throwable));
        }
    }

    public static void reportPatchSuccess() {
        if (reporter != null) {
            reporter.onReport(10);
        }
    }
}
