/*
 * Calls DefaultEntityContentProvider directly on the seeded Product and Dept tables, without the
 * web layer. Parameters are passed as a string map that DataSourceUtil wraps in an array or tree
 * context. List queries come back as a Page and tree queries as TreeNode arrays.
 */
package com.meltano.c2.web.ds.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.meltano.c2.dao.mybatis.enhance.Page;
import com.meltano.c2.test.Product;
import com.meltano.c2.test.TestDb;
import com.meltano.c2.web.ds.TreeNode;
import com.meltano.c2.web.ds.exception.InvalidQueryException;
import com.meltano.c2.web.util.DataSourceUtil;

class DefaultEntityContentProviderTest {

	private static final String PRODUCT = "entity:com.meltano.c2.test.Product";

	private static final String DEPT = "entity:com.meltano.c2.test.Dept";

	@BeforeAll
	static void init() {
		TestDb.create();
	}

	/**
	 * Takes key, value pairs in turn, so an odd number of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> input(String... pairs) {
		Map<String, Object> input = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			input.put(pairs[i], pairs[i + 1]);
		}
		return input;
	}

	private static List<String> describe(TreeNode[] nodes) {
		List<String> described = new ArrayList<String>();
		for (TreeNode node : nodes) {
			// A + marks a node flagged as having children, which keeps the expected lists short.
			described.add(node.getName() + (node.getIsParent() ? "+" : ""));
		}
		return described;
	}

	@Test
	void entityIsPagedFromRequestParameters() {
		// Amounts of at most 30 leave 10, 20 and 30, so three records; at two rows a page that
		// makes two pages, and descending order puts cherry (30) first.
		Page<?> page = new DefaultEntityContentProvider(PRODUCT).getElements(DataSourceUtil.createArrayContext(
				input("page", "1", "rows", "2", "sidx", "amount", "sord", "desc", "filters",
						"{\"rules\":[{\"field\":\"amount\",\"op\":\"le\",\"data\":\"30\"}]}")));
		assertEquals(2, page.getTotal());
		assertEquals(3, page.getRecords());
		assertEquals("cherry", ((Product) page.getRows().get(0)).getName());

		// Where the controller answers a message header, the provider itself throws for an unknown
		// sort column.
		assertThrows(InvalidQueryException.class, () -> new DefaultEntityContentProvider(PRODUCT)
				.getElements(DataSourceUtil.createArrayContext(input("sidx", "nothing", "sord", "asc"))));
	}

	@Test
	void treeLoadsRootThenChildrenWithParentFlags() {
		DefaultEntityContentProvider tree = new DefaultEntityContentProvider(DEPT, "id:pid:0");
		// With tree spec id:pid:0 and no id, the single row whose pid is 0, root, comes back
		// flagged as a parent.
		assertEquals("[root+]", describe(tree.getElements(DataSourceUtil.createTreeContext(input()))).toString());
		TreeNode[] children = tree.getElements(DataSourceUtil.createTreeContext(input("id", "1")));
		// The children of 1 are sales and dev, and only dev has a child (web), so only it gets +.
		assertEquals("[sales, dev+]", describe(children).toString());
		assertEquals("1", children[0].getPid());
	}

	@Test
	void treeGridNodesCarryLevelAndLeaf() {
		DefaultEntityContentProvider tree = new DefaultEntityContentProvider(DEPT, "id:pid:0");
		// For treeGrid the parent comes from nodeid and the level from n_level: the child of 3
		// gets level 1 + 1 = 2 and is a leaf.
		TreeNode[] nodes = tree.getElements(
				DataSourceUtil.createTreeContext(input("c2TreeType", "treeGrid", "nodeid", "3", "n_level", "1")));
		assertEquals(1, nodes.length);
		DynamicTreeGridNode web = (DynamicTreeGridNode) nodes[0];
		assertEquals("web", web.getName());
		assertEquals(2, web.get("level"));
		assertEquals(true, web.get("isLeaf"));
		assertEquals("3", web.getPid());
	}
}
