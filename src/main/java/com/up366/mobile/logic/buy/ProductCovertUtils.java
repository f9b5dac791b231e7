/*
 * Turns a book or a course into a ProductInfo for buying, stamping spid "9" for books and "10" for
 * courses; ProductInfo later maps that spid to a notification key and a source code. A null
 * argument yields a ProductInfo with every field at its default.
 */
package com.up366.mobile.logic.buy;

import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;

public class ProductCovertUtils {
	public static ProductInfo covertToProduct(NotBookInfo book) {
		ProductInfo product = new ProductInfo();
		
		if (book!=null) {
			product.setPrice(book.getPrice());
			product.setProductId(book.getProductId());
			product.setProductName(book.getBookName());
			product.setSpid("9");
		}
		
		return product;
	}
	
	public static ProductInfo covertToProduct(VCourseInfo course) {
		ProductInfo product = new ProductInfo();
		if (course!=null) {
			product.setPrice(course.getPrice());
			product.setProductId(course.getProductId()+"");
			product.setProductName(course.getClassName());
			product.setSpid("10");
		}
		
		return product;
	}
}
