// Stand-in for the Bramelio pay plugin's task base: holds the parsed request and receives task messages.
package com.bramelio.plugin.base;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.route.dto.RequestParams;

public abstract class BaseDialog {

    protected RequestParams requestParams;

    public abstract void modelCallBack(TaskMessage taskMessage);
}
