// Stand-in for the Bramelio pay plugin's task message: a result code and text from a plugin task.
package com.bramelio.plugin.core.task.dto;

public class TaskMessage {

    public String code;
    public String message;
}
