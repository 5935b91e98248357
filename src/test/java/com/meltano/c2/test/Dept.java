package com.meltano.c2.test;

/**
 * Tree entity bean of the test app (table Dept).
 */
public class Dept {

	private Integer id;

	private Integer pid;

	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
