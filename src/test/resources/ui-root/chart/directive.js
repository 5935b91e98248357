c2.directive("chart");
