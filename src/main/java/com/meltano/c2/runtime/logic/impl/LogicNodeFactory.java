/*
 * Maps each kind of rule-model node to the executor that runs it, so a logic unit's node list can
 * be turned into runnable executors. The checks run in order and the first instanceof match picks
 * the executor. A node that matches none of them, including null, yields null.
 */
package com.meltano.c2.runtime.logic.impl;

import com.meltano.c2.runtime.logic.LogicNodeExecutor;
import com.meltano.platform.mvc.rule.ElseIfNode;
import com.meltano.platform.mvc.rule.ElseNode;
import com.meltano.platform.mvc.rule.Foreach;
import com.meltano.platform.mvc.rule.IfElseContainer;
import com.meltano.platform.mvc.rule.IfNode;
import com.meltano.platform.mvc.rule.LogicContainer;
import com.meltano.platform.mvc.rule.LogicNode;
import com.meltano.platform.mvc.rule.ReturnNode;
import com.meltano.platform.mvc.rule.RuleRef;
import com.meltano.platform.mvc.rule.ThrowExceptionNode;
import com.meltano.platform.mvc.rule.TransactionNode;

/**
 * <p>Description: 逻辑执行节点工厂类 </p>
 *
 */
public class LogicNodeFactory {
	
	/**
	 * Because the first match wins, a node type that extends another type in this chain must be
	 * tested before that type, or it would get the other type's executor; callers must handle the
	 * null return.
	 */
	public static LogicNodeExecutor createExcutor(LogicNode node){
		if(node instanceof RuleRef){
			return new RuleNodeExecutorImpl((RuleRef) node);
		}else if(node instanceof TransactionNode){
			return new TransactionNodeExecutor((LogicContainer)node);
		}else if(node instanceof Foreach){
			return new ForeachExecutorImpl((Foreach)node);
		}else if(node instanceof IfElseContainer){
			return new IfElseContainerExecutorImpl((IfElseContainer)node);
		}else if(node instanceof ElseNode){
			return new ElseNodeExecutorImpl((ElseNode)node);
		}else if(node instanceof ElseIfNode){
			return new ElseIfNodeExecutorImpl((ElseIfNode)node);
		}else if(node instanceof IfNode){
			return new IfNodeExecutorImpl((IfNode)node);
		}else if(node instanceof ReturnNode){
			return new ReturnNodeExecutorImpl((ReturnNode)node);
		}else if(node instanceof ThrowExceptionNode){
			return new ThrowExceptionNodeExecutorImpl((ThrowExceptionNode)node);
		}
			return null;
		
	}

}
