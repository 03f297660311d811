/*
 * Concrete BaseProcess that adds nothing. CommonProcess uses it to send its startup requests.
 */
package cn.talrolor.meiya.common.p;

import cn.talrolor.meiya.aa.base.BaseProcess;

public class CommonRequestProcess extends BaseProcess {
}
