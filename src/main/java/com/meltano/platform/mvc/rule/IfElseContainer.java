package com.meltano.platform.mvc.rule;

/**
 * if/elseif/else分支容器
 */
public class IfElseContainer extends LogicContainer {
}
