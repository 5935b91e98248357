/*
 * Checks that PrimaryKeyUtil takes the key property from the entity model that ResourceManager
 * loads, converts the id string to the key's type, and sets it only while it is null. It also
 * checks that EntityBeanUtil maps an entity id to its class.
 */
package com.meltano.c2.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.test.Product;
import com.meltano.c2.test.TestApp;

class PrimaryKeyUtilTest {

	@Test
	void keyNamedByTheEntityModelIsSetFromTheIdString() throws Exception {
		ResourceManager.init(TestApp.MODEL_ROOT);
		Product product = new Product();
		PrimaryKeyUtil.setPKIfNull(product, "7");
		assertEquals(Integer.valueOf(7), product.getId());
		// The key is already 7, so the second call leaves it unchanged.
		PrimaryKeyUtil.setPKIfNull(product, "8");
		assertEquals(7, PrimaryKeyUtil.getPK(product));
		assertEquals("id", PrimaryKeyUtil.getPK(Product.class).getName());
		assertEquals(Product.class, EntityBeanUtil.getClass("entity:com.meltano.c2.test.Product"));
	}
}
