/*
 * A small stand-in of the LitePal ORM for this app, written from this app's calls:
 * a query built by where/order/limit and run by find.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	private String[] conditions;
	private String orderBy;
	private String limit;

	ClusterQuery() {
	}

	/** The first element is the where-clause, the others its arguments. */
	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery order(String column) {
		orderBy = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		limit = String.valueOf(value);
		return this;
	}

	public <T extends DataSupport> List<T> find(Class<T> modelClass) {
		return DataSupport.query(modelClass, conditions, orderBy, limit);
	}
}
