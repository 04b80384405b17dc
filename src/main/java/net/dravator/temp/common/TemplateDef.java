package net.dravator.temp.common;

/** Marks the class that routes module types to their templates (TemplateLogic). */
public interface TemplateDef {
}
