package com.meltano.platform.mvc.rule;

/**
 * 在事务中执行子节点
 */
public class TransactionNode extends LogicContainer {
}
