/*
 * Display entry for a template. The type and name are fixed at construction, and the data is an
 * untyped Object set later. Readers must cast the data and handle null until setTemplateData runs.
 */
package com.obbetia.angel.voice.home.main.template.core;

/**
 * 模板的显示数据: 模板类型、名称和模板数据
 */
public class ViewEntry {
    private final int templateType;
    private final String templateName;
    private Object templateData;

    public ViewEntry(int templateType, String templateName) {
        this.templateType = templateType;
        this.templateName = templateName;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Object getTemplateData() {
        return templateData;
    }

    public void setTemplateData(Object templateData) {
        this.templateData = templateData;
    }
}
