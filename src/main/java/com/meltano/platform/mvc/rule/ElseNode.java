package com.meltano.platform.mvc.rule;

/**
 * else分支
 */
public class ElseNode extends LogicContainer {
}
