/*
 * Checks that ResourceManager, initialised once from the test model root, reads model files by ids
 * of the form kind:name into typed model objects. The objects are a form with a paging and a tree
 * data source, an entity whose get event references a rule and then returns an output, and a
 * custom rule with inputs, params and outputs. An unknown id, a class that does not match the
 * stored model, or an id without a kind prefix gives null rather than an exception.
 */
package com.meltano.c2.res;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.meltano.c2.test.TestApp;
import com.meltano.platform.mvc.docket.Event;
import com.meltano.platform.mvc.entity.Entity;
import com.meltano.platform.mvc.form.model.Form;
import com.meltano.platform.mvc.form.model.FormType;
import com.meltano.platform.mvc.form.model.PagingDataSource;
import com.meltano.platform.mvc.form.model.PagingSourceType;
import com.meltano.platform.mvc.form.model.TreeDataSource;
import com.meltano.platform.mvc.rule.CustomRule;
import com.meltano.platform.mvc.rule.ReturnNode;
import com.meltano.platform.mvc.rule.Rule;
import com.meltano.platform.mvc.rule.RuleRef;

class ResourceManagerTest {

	@BeforeAll
	static void init() {
		ResourceManager.init(TestApp.MODEL_ROOT);
	}

	@Test
	void modelFilesReadBackAsTypedObjects() {
		// getContent takes the expected model class together with the id.
		Form form = ResourceManager.getInstance().getContent("form:orders", Form.class);
		assertEquals("Orders", form.getName());
		assertEquals(FormType.NORMAL, form.getType());
		// Data sources keep their file order: the paging source first, then the tree source.
		PagingDataSource list = (PagingDataSource) form.getDatasources().getDatasource().get(0);
		assertEquals(PagingSourceType.ENTITY, list.getType());
		assertEquals("entity:com.meltano.c2.test.Product", list.getElementType());
		TreeDataSource tree = (TreeDataSource) form.getDatasources().getDatasource().get(1);
		assertEquals("id:pid:0", tree.getUrl());

		Entity entity = ResourceManager.getInstance().getContent("entity:com.meltano.c2.test.Product", Entity.class);
		Event get = entity.getEvents().getEvent().get(0);
		assertEquals("get", get.getId());
		// Logic nodes keep their order, with the rule reference before the return node.
		RuleRef find = (RuleRef) get.getLogic().getNode().get(0);
		assertEquals("rule:find", find.getRuleId());
		assertEquals("data.id", find.getInputs().getInput().get(0).getFrom());
		assertEquals("Output.find.product", ((ReturnNode) get.getLogic().getNode().get(1)).getOutput().get(0).getValue());
		assertEquals("Product", get.getUi().getName());
		assertEquals("id", entity.getPrimaryKey().getPkAttribute().get(0).getAttribute());

		// Asked for as a Rule, the model comes back as its CustomRule subclass.
		CustomRule rule = (CustomRule) ResourceManager.getInstance().getContent("rule:add", Rule.class);
		assertEquals("com.meltano.c2.test.Calc", rule.getClassName());
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(rule.getInputs().getInput().get(0).getId(),
				rule.getInputs().getInput().get(1).getId()));
		assertTrue(rule.getInputs().getInput().get(0).isRequired());
		assertEquals("Input.b", rule.getParams().getParam().get(1).getValue());
		assertEquals("sum", rule.getOutputs().getOutput().get(0).getId());
	}

	@Test
	void missingOrMistypedResourceIsNull() {
		assertNull(ResourceManager.getInstance().getContent("form:none", Form.class));
		// A form id asked for as an Entity gives null, not a cast failure.
		assertNull(ResourceManager.getInstance().getContent("form:orders", Entity.class));
		assertNull(ResourceManager.getInstance().getContent("noKind", Form.class));
	}
}
