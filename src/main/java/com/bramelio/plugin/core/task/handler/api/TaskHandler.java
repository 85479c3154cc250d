/*
 * One unit of background work that TaskRunner executes with string arguments.
 */
package com.bramelio.plugin.core.task.handler.api;

import com.bramelio.plugin.core.task.dto.TaskMessage;

public interface TaskHandler {

    TaskMessage execute(String... data);
}
